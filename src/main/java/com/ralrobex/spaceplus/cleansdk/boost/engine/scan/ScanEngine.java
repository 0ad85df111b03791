/*
 * Creates the tasks a ScanRequest selects and runs them on a new background ScanThread that
 * reports to a ScanListener. start stores the listener before launching the thread, and each call
 * to start launches another thread over the same tasks. The thread reads the task list, the
 * listener and the shared DataManager from the engine.
 */
package com.ralrobex.spaceplus.cleansdk.boost.engine.scan;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.boost.engine.data.DataManager;
import com.ralrobex.spaceplus.cleansdk.boost.engine.process.MemoryScanOptions;

import java.util.ArrayList;
import java.util.List;

public class ScanEngine {
	List<ScanTask> tasks = new ArrayList<ScanTask>();
	ScanListener listener = null;
	
	/*package*/ DataManager dataManager;

	private Context context = null;
	
	public ScanEngine(Context context, ScanRequest config) {
		this.context = context;
		addTasks(config);
		dataManager = DataManager.getInstance();
	}

	private void addTasks(final ScanRequest config) {
		if ((config.flags & 1) != 0) {
			Object o = config.extras.get(1);
			MemoryScanOptions option;
			// A missing or wrongly typed entry falls back to default MemoryScanOptions.
			if (o == null || !(o instanceof MemoryScanOptions)) {
				option = new MemoryScanOptions();

			} else {
				option = (MemoryScanOptions) o;
			}

			ProcessScanTask task = new ProcessScanTask(context,option);
			tasks.add(task);
		}
	}

	public void start(final ScanListener listener) {
		this.listener = listener;
		Thread boostScanThread = new ScanThread(this);
		boostScanThread.setName("BoostScanEngine scan");
		boostScanThread.start();
	}
}
