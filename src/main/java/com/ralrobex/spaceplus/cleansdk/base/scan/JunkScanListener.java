/*
 * Callbacks a scan reports through: each found junk item, each path visited, an int progress value
 * and the size added per junk data type.
 */
package com.ralrobex.spaceplus.cleansdk.base.scan;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest;

public interface JunkScanListener {
    void onJunkFound (BaseJunkBean bean);
    void onPathFound (String path);
    void onProgress (int progress);
    void onSizeAdded (JunkRequest.EM_JUNK_DATA_TYPE type, long size);
}
