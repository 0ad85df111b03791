/*
 * Routes monitor events for RootManager's message id to one of its listener sets, chosen by the
 * Integer payload: 3 for root state, 2 for auto root state, 1 for check state.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.root;

import com.ralrobex.spaceplus.cleansdk.base.utils.monitor.MonitorCallback;

class RootMonitorCallback implements MonitorCallback {
	final RootManager manager;

	RootMonitorCallback(RootManager mgr) {
		manager = mgr;
	}

	@Override
	public int onEvent(int messageid, Object object, Object attach) {
		// Other ids and null payloads are ignored, and the result is always 0.
		if (messageid == RootManager.messageId && object != null) {
			Integer aKey = (Integer) object;
			if (aKey == 3) {
				manager.notifyRootStateListeners();
			} else if (aKey == 2) {
				manager.notifyBroadcastStateListeners();
			} else if (aKey == 1) {
				manager.notifyCheckStateListeners();
			}
		}

		return 0;
	}
}
