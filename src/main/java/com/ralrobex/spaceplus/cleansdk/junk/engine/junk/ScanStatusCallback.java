/*
 * Relays a clean task's progress: only state 2 matters, and it posts message 13 so the handler
 * finalizes the clean on its looper. Task events are ignored.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.Task;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.EventListener;

class ScanStatusCallback implements EventListener {

    final JunkEngineImpl engine;

    ScanStatusCallback(JunkEngineImpl engineImpl) {
        this.engine = engineImpl;
    }

    @Override
    public void onProgress(int progress, int state) {
        if (2 == state) {
            this.engine.handler.sendMessage(this.engine.handler.obtainMessage(13, 0, 0));
        }

    }

    @Override
    public void onEvent(Task task) {
    }
}
