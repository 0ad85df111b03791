/*
 * Relays extra-scan task events to the engine. Event 1 records the task's finish with Analytics
 * and posts empty message 21. Event 3 posts the found object as message 7 unless a stop was
 * requested, and other events are ignored.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.Analytics;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ExtraScanTask;

class ExtraScanCallback implements TaskEventListener {
    final JunkEngineImpl engine;

    ExtraScanCallback(JunkEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object obj) {
        switch(event) {
            case 1:
                Analytics.onTaskFinished(ExtraScanTask.class);
                this.engine.handler.sendEmptyMessage(21);
                break;
            case 3:
                if (!this.engine.stopRequested) {
                    // Message 7 is the same code the sd-cache and system-cache callbacks use for
                    // found items.
                    this.engine.handler.sendMessage(this.engine.handler.obtainMessage(7, obj));
                }
        }

    }
}
