/*
 * Drives media scan progress through its own ScanTaskExecutor and posts results to the engine
 * handler: event 1 starts progress, event 3 forwards each found media item as message 123, and
 * event 2 closes progress and posts message 119 for onMediaScanFinished.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.junk.engine.ScanTaskExecutor;

class MediaScanCallback implements TaskEventListener {
    final JunkEngineImpl engine;

    private ScanTaskExecutor scanTaskExecutor;

    MediaScanCallback(JunkEngineImpl engineImpl) {
        this.engine = engineImpl;
        this.scanTaskExecutor = new ScanTaskExecutor(new ProgressReporter(engineImpl), 0);
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object data) {
        switch(event) {
        case 1:
            this.scanTaskExecutor.start(this.engine.progressRange, 300, true);
            // The total is fixed at 300 steps whatever the scan finds, and event 2 adds one step
            // just before finishing.
            this.scanTaskExecutor.setTotalSteps(300);
            break;
        case 2:
            this.scanTaskExecutor.step();
            this.scanTaskExecutor.finish();
            this.engine.handler.sendEmptyMessage(119);
            break;
        case 3:
            if(!this.engine.stopRequested) {
                this.engine.handler.sendMessage(this.engine.handler.obtainMessage(123, data));
            }
        default:
            break;
        }

    }
}
