/*
 * Forwards event 0 from a root cache task reused from cache to the engine's handler as empty
 * message 59; any other event is ignored.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;

class RootCacheFinishCallback implements TaskEventListener {
	final JunkScanRunnable scanTask;

	RootCacheFinishCallback(JunkScanRunnable scanTask){
		this.scanTask = scanTask;
	}

	@Override
	public void onEvent(int event, int arg1, int arg2, Object obj) {
		switch (event) {
			case 0:{
				scanTask.engine.handler.sendEmptyMessage(59);
				break;
			}
			default:
				break;
		}
	}
}
