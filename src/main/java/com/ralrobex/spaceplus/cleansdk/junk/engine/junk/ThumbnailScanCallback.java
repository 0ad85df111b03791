/*
 * Translates thumbnail scan task events into engine work: status text goes straight to the scan
 * callback, found rubbish and child updates become handler messages 8 and 9 unless a stop is
 * requested, and completion closes progress and posts message 32.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.Analytics;
import com.ralrobex.spaceplus.cleansdk.junk.engine.ScanTaskExecutor;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ThumbnailScanTask;
import com.ralsadex.framework.log.NLog;

class ThumbnailScanCallback implements TaskEventListener {

    final JunkEngineImpl engine;

    private ScanTaskExecutor scanTaskExecutor;

    ThumbnailScanCallback(JunkEngineImpl engineImpl) {
        this.engine = engineImpl;
        // Only event 2 touches this executor, and it only calls finish.
        this.scanTaskExecutor = new ScanTaskExecutor(new ProgressReporter(engineImpl), 0);
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object data) {
        NLog.i(JunkEngineImpl.TAG,"thumbnailScanTask %d", Integer.valueOf(event));
        switch (event) {
            case 1:
                // Called directly on the thread that raises the event rather than through the
                // handler, unlike the other events.
                this.engine.scanCallback.onScanStatusChanged(JunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL, (String) data);
                break;
            case 2:
                Analytics.onTaskFinished(ThumbnailScanTask.class);
                this.scanTaskExecutor.finish();
                this.engine.handler.sendEmptyMessage(32);
                break;
            case 6:
                if (!this.engine.stopRequested) {
                    // arg1 and arg2 travel in the message; the handler's case 8 passes arg1 to
                    // onRubbishItemUpdated.
                    this.engine.handler.sendMessage(this.engine.handler.obtainMessage(8, arg1, arg2, data));
                }
                break;
            case 7:
                if (!this.engine.stopRequested) {
                    this.engine.handler.sendMessage(this.engine.handler.obtainMessage(9, arg1, arg2, data));
                }
                break;
        }
    }
}
