/*
 * Relays sd-cache scan events to the engine owned by a JunkScanRunnable: event 0 posts empty
 * message 5, the same code SdCacheScanCallback posts on finish, event 1 reports obj as the SDCACHE
 * path being scanned, and others are ignored.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;

class SdCacheCallback implements TaskEventListener {
    final JunkScanRunnable owner;

    SdCacheCallback(JunkScanRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object obj) {
        switch(event) {
            case 0:
                this.owner.engine.handler.sendEmptyMessage(5);
                return;
            case 1:
                this.owner.engine.resultCallback.onScanningPath(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE, (String)obj);
                return;
            default:
        }
    }
}
