package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;

/**
 * Offline video files of a video app.
 */
public class VideoOfflineResult extends BaseJunkBean {

    public VideoOfflineResult() {
        super(EM_JUNK_DATA_TYPE.VIDEO_OFF);
    }
}
