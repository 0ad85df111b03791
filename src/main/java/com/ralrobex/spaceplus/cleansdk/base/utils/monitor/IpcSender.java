/*
 * Turns a monitor event into a broadcast limited to this app's package, carrying MonitorIpcArgs
 * under the IPC action that MonitorReceiver passes to onIpcIntent; it needs the context set by
 * init.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.monitor;

import android.content.Intent;

import com.ralrobex.spaceplus.cleansdk.util.AppUtil;

class IpcSender implements MonitorCallback {
	final MonitorManager manager;
	
	IpcSender(MonitorManager manager) {
		this.manager = manager;
	}
	
	@Override
	public int onEvent(int type, Object param1, Object param2) {
		Intent intent = new Intent();
		MonitorIpcArgs args = new MonitorIpcArgs(type, param1, param2);
		intent.setPackage(AppUtil.getPackageName());
		intent.putExtra("extra_ipc_broadcast", args);
		intent.setAction("action.com.cleanmaster.ipc.broadcast");
		manager.context.sendBroadcast(intent);
		// Returning 0 rather than RET_BREAK lets dispatch go on to further listeners.
		return 0;
	}
	
}
