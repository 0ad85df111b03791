/*
 * Forwards the progress pair from any event to the engine's progress listener as onProgress(arg1,
 * arg2), ignoring the event code and obj; nothing happens while no listener is set.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;

class ProgressReporter implements TaskEventListener {
    final JunkEngineImpl engine;

    ProgressReporter(JunkEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object obj) {
        if (this.engine.progressListener != null) {
            this.engine.progressListener.onProgress(arg1, arg2);
        }

    }
}
