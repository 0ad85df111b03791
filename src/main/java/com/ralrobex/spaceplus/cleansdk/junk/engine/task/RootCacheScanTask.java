package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.AbstractTask;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.RootCacheInfo;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The scan of the caches that only root may read. This app runs without root, so it finds none
 * and ends at once. Events: 2 done.
 */
public class RootCacheScanTask extends AbstractTask implements RootCacheSource {

    private final LinkedBlockingQueue<RootCacheInfo> found = new LinkedBlockingQueue<>();
    private RootCacheListener listener;
    private boolean finished;

    @Override
    public String getName() {
        return "RootCacheScanTask";
    }

    public void setRootCacheListener(RootCacheListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean start(TaskControl control) {
        if (listener != null) {
            listener.onComplete(true);
        }
        eventListener.onEvent(2, 0, 0, null);
        return true;
    }

    public void onRootCacheFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public RootCacheInfo takeRootCache() {
        return found.poll();
    }

    @Override
    public boolean isEmpty() {
        return found.isEmpty();
    }
}
