/*
 * Relays events from a reused system cache task to the scan engine's handler, which it reaches
 * through the scan runnable. Event 0 becomes empty message 4, event 1 becomes message 120 carrying
 * arg, and any other event is dropped.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralsadex.framework.log.NLog;

class CacheDataScanCallback implements TaskEventListener {
	final JunkScanRunnable scanTask;

	CacheDataScanCallback(JunkScanRunnable scanTask){
		this.scanTask = scanTask;
	}

	@Override
	public void onEvent(int what, int p1, int p2, Object arg) {
		switch (what) {
			case 0:{
				NLog.i(JunkEngineImpl.TAG, " JunkDataManager.CACHEDATASCANTASK_MSG_FINISH ") ;
				scanTask.engine.handler.sendEmptyMessage(4);
				break;
			}
			case 1:{
				NLog.i(JunkEngineImpl.TAG, " JunkDataManager.CACHEDATASCANTASK_MSG_PATH ") ;
				scanTask.engine.handler.sendMessage(scanTask.engine.handler.obtainMessage(120, arg));
				break;
			}
			default:
				break;
		}
	}
}
