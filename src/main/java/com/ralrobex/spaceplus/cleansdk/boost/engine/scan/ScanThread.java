/*
 * Runs the engine's tasks one after another on a background thread. For an enabled task it first
 * checks DataManager. A pending task gets a ProcessDataCallback and waits for its data. An active
 * ScanGuard gives an empty start, result and finish. Available data is replayed to the listener
 * without scanning. Only otherwise is the type flagged available and a scan started.
 */
package com.ralrobex.spaceplus.cleansdk.boost.engine.scan;

import com.ralrobex.spaceplus.cleansdk.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.cleansdk.boost.engine.process.ProcessBatch;
import com.ralrobex.spaceplus.cleansdk.boost.engine.process.ScanGuard;

import java.util.List;

class ScanThread extends Thread {
	final ScanEngine engine;
	
	ScanThread(ScanEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		for (final ScanTask task : engine.tasks) {
			if (task.isEnabled()) {
				if (engine.dataManager.isPending(task.getTaskType())) {
					engine.dataManager.addCallback(task.getTaskType(),
							new ProcessDataCallback(this,task));
					continue;
				}

				// guard active: report an empty result without scanning
				if (ScanGuard.isActive()) {
					final ScanListener listener = engine.listener;
					if (listener != null) {
						listener.onStart(task.getTaskType());
						listener.onResult(task.getTaskType(), null);
						listener.onFinish(task.getTaskType(), null);
					}
					continue;
				}
				
				//数据可用不需要重新扫描
				if (engine.dataManager.isDataAvailable(task.getTaskType())) {
					try {
						//在数据管理中过滤不应该显示的进程
						if (ScanGuard.isActive()) {
							// Hidden models are removed from the cached batch in place, and the
							// batch is stored back only if any were removed. Any exception here is
							// swallowed, and the data is replayed as is.
							ProcessBatch pb = (ProcessBatch)engine.dataManager.getData(task.getTaskType());
							if (pb != null) {
								List<ProcessModel> list = pb.getProcessList();
								if (list != null) {
									boolean dataChanged = false;
									for (int i = list.size() - 1; i >= 0; i--) {
										ProcessModel pm = list.get(i);
										if (pm.shouldHide()) {
											list.remove(i);
											dataChanged = true;
										}
									}
									if (dataChanged) {
										engine.dataManager.setData(task.getTaskType(), pb);
									}
								}
							}
						}
					} catch (Exception e) {}
					
					final ScanListener listener = engine.listener;
					if (listener != null) {
						listener.onStart(task.getTaskType());
						listener.onResult(task.getTaskType(), engine.dataManager.getData(task.getTaskType()));
						listener.onFinish(task.getTaskType(), engine.dataManager.getData(task.getTaskType()));
					}
					continue;
				}

				engine.dataManager.setDataAvailable(task.getTaskType(), true); //设置数据标记为可用，但实际并不含有真实数据
			}
			// Disabled tasks come straight here, skipping every DataManager check, and
			// ProcessScanTask then stores nothing for them.
			task.scan(new TaskCallbackAdapter(this, task));
		}
	}
}
