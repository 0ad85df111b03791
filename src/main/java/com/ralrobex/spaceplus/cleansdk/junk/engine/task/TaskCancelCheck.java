package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.engine.CancelCheck;

class TaskCancelCheck implements CancelCheck {
    final SdCardCacheScanTask owner;
    final TaskControl cancelSignal;

    TaskCancelCheck(SdCardCacheScanTask task, TaskControl control) {
        owner = task;
        cancelSignal = control;
    }

    @Override
    public boolean isCancelled()
    {
        // Cancelled exactly when a stop is requested; the control must be non-null.
        return cancelSignal.isStopRequested();
    }
}
