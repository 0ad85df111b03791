/*
 * Acts as the producing side of the engine's rootCacheQueue: each root cache result is offered to
 * the queue, and on completion an end marker is appended for the consumer, which
 * RootCacheSourceImpl reads through the same queue.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.RootCacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.RootCacheListener;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.RootCacheScanTask;
import com.ralsadex.framework.log.NLog;

class RootCacheSinkImpl implements RootCacheListener {
    final JunkEngineImpl engine;

    RootCacheSinkImpl(JunkEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public void onRootCacheResult(RootCacheInfo info) {
        try {
            // A failure to enqueue is only logged, so that result is lost.
            this.engine.rootCacheQueue.offer(info);
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }

    }

    @Override
    public void onComplete(boolean finished) {
        NLog.i(JunkEngineImpl.TAG, "sdCacheScanTask RootCache");
        // The finish notice and the end marker are both skipped unless rootCacheSource is a
        // RootCacheScanTask.
        if (this.engine.rootCacheSource != null && this.engine.rootCacheSource instanceof RootCacheScanTask) {
            RootCacheScanTask scanTask = (RootCacheScanTask)this.engine.rootCacheSource;
            // The scan task is told the completion status before the marker is queued.
            scanTask.onRootCacheFinished(finished);
            // marker entry that tells the consumer the queue is complete
            RootCacheInfo endMarker = new RootCacheInfo();
            endMarker.setPkgName("end");

            try {
                this.engine.rootCacheQueue.offer(endMarker);
            } catch (Exception e) {
                NLog.printStackTrace(e);
            }

        }
    }
}
