/*
 * Receiver that RootManager registers for the root action; it maps the STATE extra to auto root
 * codes and passes valid ones to setBroadcastState.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.root;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.framework.log.NLog;

class RootStateReceiver extends RootReceiver {
	final RootManager manager;

	RootStateReceiver(RootManager mgr) {
		manager = mgr;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		final String aAction = intent.getAction();

		if (aAction.equals("com.spaceplus.root.RootReceiver.Action")) {
			int aState = intent.getIntExtra("STATE", getDefaultState());
			NLog.d(RootManager.TAG, "autoRootState = %d", aState);

			// Swaps codes 2 and 3 and keeps 1. Anything else, including the missing-extra default
			// 0, becomes 0, so it is dropped below.
			switch (aState) {
			case 1:
				aState = 1;
				break;
			case 2:
				aState = 3;
				break;
			case 3:
				aState = 2;
				break;
			default:
				aState = 0;
				break;
			}

			// Valid state
			if (aState > 0) {
				manager.setBroadcastState(aState);
			}
		}
	}
}
