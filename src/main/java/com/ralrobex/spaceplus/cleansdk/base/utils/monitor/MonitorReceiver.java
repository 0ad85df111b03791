/*
 * Translates each broadcast it was registered for into a MonitorManager event: package, screen and
 * power actions dispatch their matching type with the receiving context and the intent as the two
 * parameters. The IPC action goes to onIpcIntent, which dispatches under the type carried in the
 * extra. Other actions are ignored.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MonitorReceiver extends BroadcastReceiver {
	final MonitorManager manager;
	
	MonitorReceiver(MonitorManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// compareTo returning 0 means the two strings are equal.
		if (action.compareTo(Intent.ACTION_PACKAGE_ADDED) == 0) {
			manager.dispatch(MonitorManager.typePackageAdded, context, intent);
		} else if (action.compareTo(Intent.ACTION_PACKAGE_REMOVED) == 0) {
			manager.dispatch(MonitorManager.typePackageRemoved, context, intent);
		} else if (action.compareTo(Intent.ACTION_SCREEN_ON) == 0) {
			manager.dispatch(MonitorManager.typeScreenOn, context, intent);
		} else if (action.compareTo(Intent.ACTION_SCREEN_OFF) == 0) {
			manager.dispatch(MonitorManager.typeScreenOff, context, intent);
		} else if (action.compareTo("action.com.cleanmaster.ipc.broadcast") == 0) {
			manager.onIpcIntent(intent);
		} else if (action.compareTo(Intent.ACTION_POWER_CONNECTED) == 0) {
			manager.dispatch(MonitorManager.typePowerConnected, context,
					intent);
		} else if (action.compareTo(Intent.ACTION_POWER_DISCONNECTED) == 0) {
			manager.dispatch(MonitorManager.typePowerDisconnected, context,
					intent);
		}
	}
	
}
