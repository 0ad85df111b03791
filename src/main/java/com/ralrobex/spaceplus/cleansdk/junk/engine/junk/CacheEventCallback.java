/*
 * Turns cache task events into engine handler messages: event 2 posts empty message 59, and event
 * 4 posts message 58 carrying the event object.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;

class CacheEventCallback implements TaskEventListener {
    final JunkEngineImpl engine;

    CacheEventCallback(JunkEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object obj) {
        switch(event) {
            case 2:
                this.engine.handler.sendEmptyMessage(59);
                break;
            case 4:
                // Once the engine's stopRequested flag is set, found objects are dropped instead
                // of posted.
                if (!this.engine.stopRequested) {
                    this.engine.handler.sendMessage(this.engine.handler.obtainMessage(58, obj));
                }
        }

    }
}
