/*
 * Maps system-cache scan events onto engine handler messages. Event 1 records the task's finish
 * and posts message 4, and event 2 posts obj as message 120. Event 3 posts a found item as message
 * 7, event 4 posts arg1 as message 122, event 5 posts message 121, and other events are ignored.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.Analytics;
import com.ralrobex.spaceplus.cleansdk.junk.engine.ScanTaskExecutor;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.SysCacheScanTask;
import com.ralsadex.framework.log.NLog;

class SysCacheCallback implements TaskEventListener {
    final JunkEngineImpl engine;
    private ScanTaskExecutor scanTimer;

    SysCacheCallback(JunkEngineImpl engine) {
        this.engine = engine;
        this.scanTimer = new ScanTaskExecutor(new ProgressReporter(engine), 0);
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object obj) {
        switch(event) {
            case 1:
                Analytics.onTaskFinished(SysCacheScanTask.class);
                this.engine.handler.sendEmptyMessage(4);
                NLog.i(JunkEngineImpl.TAG, "push--SysCacheScanTask--end--push");
                break;
            case 2:
                this.engine.handler.sendMessage(this.engine.handler.obtainMessage(120, obj));
                break;
            case 3:
                NLog.i(JunkEngineImpl.TAG, " callbackMessage SYS_CACHE_SCAN_FOUND_ITEM");
                // Found items are dropped once a stop was requested; message 7 is the code the
                // other cache callbacks also use for found items.
                if (!this.engine.stopRequested) {
                    this.engine.handler.sendMessage(this.engine.handler.obtainMessage(7, obj));
                }
                break;
            case 4:
                // Only arg1 is carried; the second argument is fixed at 0 and no object is
                // attached.
                this.engine.handler.sendMessage(this.engine.handler.obtainMessage(122, arg1, 0, (Object)null));
                break;
            case 5:
                this.engine.handler.sendEmptyMessage(121);
        }

    }
}
