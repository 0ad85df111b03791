/*
 * Passes event 0 from a reused system fixed-cache task to the engine's handler as empty message
 * 21, and ignores every other event code.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;

class SysFixedCacheFinishCallback implements TaskEventListener {
	final JunkScanRunnable scanTask;

	SysFixedCacheFinishCallback(JunkScanRunnable scanTask){
		this.scanTask = scanTask;
	}
	@Override
	public void onEvent(int event, int arg1, int arg2, Object obj) {
		switch (event) {
			case 0:{
				scanTask.engine.handler.sendEmptyMessage(21);
				break ;
			}

			default:
				break;
		}
	}
}
