/*
 * Lets the leftover scan check for cancellation through the task control given at construction.
 * NullSafeCancelCheck is the variant that accepts a missing control.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;

class LeftoverCancelCheck implements com.ralrobex.spaceplus.cleansdk.junk.engine.CancelCheck {
    final AppLeftoverScanTask owner;
    final TaskControl cancelSignal;

    LeftoverCancelCheck(AppLeftoverScanTask task, TaskControl control) {
        owner = task;
        cancelSignal = control;
    }

    @Override
    public boolean isCancelled()
    {
        // Needs a non-null control; a requested stop means cancelled.
        return cancelSignal.isStopRequested();
    }
}
