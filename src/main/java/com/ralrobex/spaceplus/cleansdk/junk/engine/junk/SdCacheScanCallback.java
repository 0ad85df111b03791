/*
 * Routes events from the sd-card cache scan to the engine handler and to an optional outer
 * listener, and drives one progress executor. Event 5 starts that executor and sets its step
 * count, event 6 advances it, and event 1 stops it, tells the outer listener and posts message 5.
 * Found cache items are posted as message 7 unless they are large. For large items, the outer
 * listener and the CacheChecker filters decide where they go, and notifyOnly controls them when
 * there is no listener.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.Analytics;
import com.ralrobex.spaceplus.cleansdk.junk.engine.ScanTaskExecutor;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.CacheChecker;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.SdCardCacheScanTask;
import com.ralsadex.framework.log.NLog;

class SdCacheScanCallback implements TaskEventListener {
    /**
     * When true and no callback is set, large items are dropped instead of posted.
     */
    final boolean notifyOnly;
    final JunkEngineImpl engine;
    final TaskEventListener callback;
    /**
     * Progress executor whose reports reach the engine's progress listener through a
     * ProgressReporter.
     */
    private ScanTaskExecutor progressTimer;

    SdCacheScanCallback(JunkEngineImpl engine, TaskEventListener callback, boolean notifyOnly) {
        this.engine = engine;
        this.callback = callback;
        this.notifyOnly = notifyOnly;
        this.progressTimer = new ScanTaskExecutor(new ProgressReporter(engine), 0);
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object obj) {
        NLog.i(JunkEngineImpl.TAG, "sdCacheScanTask callbackMessage" + event);
        switch(event) {
            case 1:
                Analytics.onTaskFinished(SdCardCacheScanTask.class);
                if (this.callback != null) {
                    NLog.d(JunkEngineImpl.TAG, "onScanEngineFinish");
                    // The outer listener hears completion as its own event 1 with the same
                    // arguments.
                    this.callback.onEvent(1, arg1, arg2, obj);
                }

                this.progressTimer.stop();
                this.engine.handler.sendEmptyMessage(5);
                NLog.i(JunkEngineImpl.TAG, "push--SdCardCacheScanTask0--end");
                break;
            case 2:
                this.engine.resultCallback.onScanningPath(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE, (String)obj);
                break;
            case 3:
                // Found items are dropped once a stop was requested.
                if (!this.engine.stopRequested) {
                    CacheInfo cacheInfo = (CacheInfo)obj;
                    // large (>= 10 MB) items of info type 2 and scan type 2 go to the callback first
                    if (cacheInfo.getInfoType() != 2 || cacheInfo.getScanType() != 2 || cacheInfo.getSize() < 10485760L) {
                        this.engine.handler.sendMessage(this.engine.handler.obtainMessage(7, obj));
                        break;
                    }

                    if (this.callback != null) {
                        // An item that CacheChecker does not filter goes only to the callback, as
                        // its event 6.
                        if (!CacheChecker.isFiltered(cacheInfo)) {
                            this.callback.onEvent(6, arg1, arg2, obj);
                            break;
                        }

                        // A filtered item is still posted as message 7 unless its file path is
                        // also filtered, in which case it is dropped.
                        if (!CacheChecker.isFilteredPath(cacheInfo.getFilePath())) {
                            this.engine.handler.sendMessage(this.engine.handler.obtainMessage(7, obj));
                        }
                    } else if (!this.notifyOnly) {
                        // Without a callback, large items are posted only when notifyOnly is
                        // false.
                        this.engine.handler.sendMessage(this.engine.handler.obtainMessage(7, obj));
                    }
                }
                break;
            case 5:
                // The executor is started over the engine's progressRange with timeout 3600 before
                // its step count is set from arg1.
                this.progressTimer.start(this.engine.progressRange, 3600, true);
                this.progressTimer.setStepNum(arg1);
                break;
            case 6:
                this.progressTimer.addStep();
                break;
            case 7:
                // Event 7 forwards obj as message 31; event 4 and any other code are ignored.
                this.engine.handler.sendMessage(this.engine.handler.obtainMessage(31, obj));
        }

    }
}
