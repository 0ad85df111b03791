/*
 * Translates events from the APK file scan task into engine work: progress events drive a private
 * ScanTaskExecutor, while found items and completion are posted as messages to the engine's
 * handler so the callbacks run on its looper. Item messages are dropped once the engine's
 * stopRequested flag is set.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.Analytics;
import com.ralrobex.spaceplus.cleansdk.junk.engine.ScanTaskExecutor;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ApkFileScanTask;

class ApkScanCallback implements TaskEventListener {

    final JunkEngineImpl engine;

    private ScanTaskExecutor scanTaskExecutor;

    ApkScanCallback(JunkEngineImpl engineImpl) {
        this.engine = engineImpl;
        // Each callback owns its own executor, reporting through a ProgressReporter bound to the
        // same engine.
        this.scanTaskExecutor = new ScanTaskExecutor(new ProgressReporter(engineImpl), 0);
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object data) {
        switch (event) {
            // Completion closes the progress executor before posting message 25, whose handler
            // calls onApkScanFinished and may trigger the all-scans-finished notice.
            case -1:
                Analytics.onTaskFinished(ApkFileScanTask.class);
                this.scanTaskExecutor.finish();
                this.engine.handler.sendEmptyMessage(25);
                break;
            case 4:
                this.engine.scanCallback.onScanStatusChanged(JunkRequest.EM_JUNK_DATA_TYPE.APKFILE, (String) data);
                break;
            case 5:
                // Message 24 reaches JunkEngineImpl.onFoundApk with the APK item as its object.
                if (!this.engine.stopRequested) {
                    this.engine.handler.sendMessage(this.engine.handler.obtainMessage(24, data));
                }
                break;
            case 6:
                this.scanTaskExecutor.step();
                break;
            case 7:
                this.scanTaskExecutor.start(this.engine.progressRange, 2000, true);
                break;
            case 8:
                if (!this.engine.stopRequested) {
                    this.engine.handler.sendMessage(this.engine.handler.obtainMessage(8, arg1, arg2, data));
                }
                break;
            // Forwarded without a stopRequested check here; the handler's case 9 applies that
            // check before calling onChildrenUpdated.
            case 9:
                this.engine.handler.sendMessage(this.engine.handler.obtainMessage(9, arg1, arg2, data));
                break;
            case 10:
                if (!this.engine.stopRequested) {
                    this.engine.handler.sendMessage(this.engine.handler.obtainMessage(125, data));
                }
                break;
        }

    }
}
