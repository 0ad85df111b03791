package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;

import space.meter.ScanGroup;
import space.meter.ScanItem;

import java.util.Collection;

/**
 * Passes each batch of cloud cache query results to the owning SD card cache scan task, together
 * with the task control, until cancel() is called; onStart does nothing.
 */
public class CloudQueryCallback implements ScanGroup {
    final SdCardCacheScanTask owner;
    /**
     * Volatile so that a cancel() made on another thread is seen by onResult and isCancelled; once
     * set, it is never cleared.
     */
    private volatile boolean cancelled = false;
    private TaskControl cancelSignal;

    public CloudQueryCallback(SdCardCacheScanTask task, TaskControl control) {
        owner = task;
        this.cancelSignal = control;
    }

    @Override
    public void onStart(int queryId) {
    }

    @Override
    public void onResult(int queryId, Collection<ScanItem> items, boolean queryComplete) {
        // After cancel(), results that still arrive are dropped instead of handled.
        if (!cancelled) {
            owner.handleCacheResult(items, cancelSignal);
        }
    }

    @Override
    public boolean isCancelled() {
        // Cancelled by cancel() or by a requested stop; a null control alone never cancels.
        return (cancelled) || ((cancelSignal != null) && (cancelSignal.isStopRequested()));
    }

    public void cancel() {
        cancelled = true;
    }
}
