/*
 * Posts empty message 6 to the engine owned by a JunkScanRunnable when a task reports event 0, and
 * ignores every other event; RubbishScanCallback also posts message 6 when its scan finishes.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;

class ScanCompleteCallback implements TaskEventListener {
    final JunkScanRunnable owner;

    ScanCompleteCallback(JunkScanRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object obj) {
        switch(event) {
            case 0:
                this.owner.engine.handler.sendEmptyMessage(6);
                return;
            default:
        }
    }
}
