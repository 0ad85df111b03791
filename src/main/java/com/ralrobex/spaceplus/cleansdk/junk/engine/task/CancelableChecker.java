package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;

import space.meter.TransferOptions;

class CancelableChecker implements TransferOptions {
    final SdCardCacheScanTask owner;
    final TaskControl cancelSignal;

    CancelableChecker(SdCardCacheScanTask task, TaskControl control) {
        owner = task;
        cancelSignal = control;
    }

    @Override
    public boolean isCancelled()
    {
        // Cancelled exactly when a stop is requested; a null control throws on the first check.
        return cancelSignal.isStopRequested();
    }
}
