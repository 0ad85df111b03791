/*
 * Relays screenshot-compress scan events to the engine owned by a JunkScanRunnable: event 0 posts
 * empty message 119, event 1 reports obj as the SCRSHOTSCOMPRESS path being scanned, and other
 * events are ignored.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;

class ScreenshotCompressCallback implements TaskEventListener {
    final JunkScanRunnable owner;

    ScreenshotCompressCallback(JunkScanRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object obj) {
        switch(event) {
            case 0:
                this.owner.engine.handler.sendEmptyMessage(119);
                return;
            case 1:
                // obj must be a String here, or the cast throws ClassCastException.
                this.owner.engine.resultCallback.onScanningPath(JunkRequest.EM_JUNK_DATA_TYPE.SCRSHOTSCOMPRESS, (String)obj);
                return;
            default:
        }
    }
}
