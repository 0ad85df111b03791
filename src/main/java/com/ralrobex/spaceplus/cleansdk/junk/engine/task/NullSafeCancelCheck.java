/*
 * Lets the leftover scan check for cancellation without requiring a control, so a scan started
 * without one runs to its end. The owning task reference is kept but not read here.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.engine.CancelCheck;

class NullSafeCancelCheck implements CancelCheck {
    final AppLeftoverScanTask owner;
    final TaskControl cancelSignal;

    NullSafeCancelCheck(AppLeftoverScanTask task, TaskControl control) {
        owner = task;
        cancelSignal = control;
    }

    @Override
    public boolean isCancelled()
    {
        // A null control never cancels; otherwise a requested stop means cancelled.
        return (cancelSignal != null) && (cancelSignal.isStopRequested());
    }
}
