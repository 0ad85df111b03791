/*
 * Replays data that DataManager delivers for a task whose scan was already pending, as one start,
 * result and finish sequence on the engine's listener.
 */
package com.ralrobex.spaceplus.cleansdk.boost.engine.scan;

import com.ralrobex.spaceplus.cleansdk.boost.engine.data.DataCallback;

/*package*/ class ProcessDataCallback implements DataCallback {
	final ScanThread owner;
	final ScanTask task;
	ProcessDataCallback(ScanThread owner, ScanTask task) {
		this.owner = owner;
		this.task = task;
	}
	@Override
	public void onDataReady(Object result) {
		final ScanListener listener = owner.engine.listener;
		if (listener != null) {
			listener.onStart(task.getTaskType());
			listener.onResult(task.getTaskType(), result);
			listener.onFinish(task.getTaskType(), result);
		}
	}
}
