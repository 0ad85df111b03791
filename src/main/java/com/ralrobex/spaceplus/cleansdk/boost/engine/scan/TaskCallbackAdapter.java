/*
 * Forwards one task's events to the engine's ScanListener, tagging each with that task's type. The
 * listener is reread from the engine on every event, and events are dropped while it is null.
 * Values are passed through unchanged.
 */
package com.ralrobex.spaceplus.cleansdk.boost.engine.scan;

/*package*/ class TaskCallbackAdapter implements TaskCallback {
	final ScanThread owner;
	final ScanTask task;
	
	TaskCallbackAdapter(ScanThread owner, ScanTask task) {
		this.owner = owner;
		this.task = task;
	}
	
	@Override
	public void onStart() {
		final ScanListener listener = owner.engine.listener;
		if (listener != null) {
			listener.onStart(task.getTaskType());
		}
	}

	@Override
	public void onProgress(Object obj) {
		final ScanListener listener = owner.engine.listener;
		if (listener != null) {
			listener.onProgress(task.getTaskType(), obj);
		}
	}

	@Override
	public void onResult(Object obj) {
		final ScanListener listener = owner.engine.listener;
		if (listener != null) {
			listener.onResult(task.getTaskType(), obj);
		}
	}

	@Override
	public void onFinish(Object result) {
		final ScanListener listener = owner.engine.listener;
		if (listener != null) {
			listener.onFinish(task.getTaskType(), result);
		}
	}
}
