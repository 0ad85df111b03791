package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;

import space.meter.TransferOptions;

/**
 * Lets the cloud transfer stop once a stop is requested; the control must be non-null.
 */
class CloudCancelCallback implements TransferOptions {
    final CloudResidualQuery task;
    final TaskControl cancelSignal;

    CloudCancelCallback(CloudResidualQuery query, TaskControl control) {
        task = query;
        cancelSignal = control;
    }

    @Override
    public boolean isCancelled()
    {
        return cancelSignal.isStopRequested();
    }
}
