package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.engine.CancelCheck;

class CancelableTaskHolder implements CancelCheck
{
    final AdFileScanTask owner;
    private TaskControl cancelSignal;

    public CancelableTaskHolder(AdFileScanTask task, TaskControl control) {
        owner = task;
        this.cancelSignal = control;
    }

    @Override
    public boolean isCancelled()
    {
        // A null control never cancels, unlike the checks that call isStopRequested on the control
        // directly.
        return cancelSignal != null ? cancelSignal.isStopRequested() : false;
    }
}
