/*
 * Forwards each task lifecycle callback to the matching method of a simple task control: start
 * with its timeout, pause, resume, cancel and finish. This lets that control track the task's
 * state. The owning cache scan task is stored but not read here.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.SimpleTaskControl;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskCallback;

class ProgressListenerAdapter implements TaskCallback {
    final SdCardCacheScanTask owner;
    final SimpleTaskControl listener;

    ProgressListenerAdapter(SdCardCacheScanTask task, SimpleTaskControl control) {
        owner = task;
        listener = control;
    }

    @Override
    public void onFinish()
    {
        listener.finish();
    }

    @Override
    public void onPause()
    {
        listener.pause();
    }

    @Override
    public void onResume() {
        listener.resume();
    }

    @Override
    public void onCancel() {
        listener.cancel();
    }

    @Override
    public void onStart(long timeout) {
        listener.startWithTimeout(timeout);
    }
}
