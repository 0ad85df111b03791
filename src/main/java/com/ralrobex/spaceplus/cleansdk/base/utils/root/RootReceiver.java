/*
 * Broadcast receiver for the root action that reads the integer STATE extra and only logs it.
 * getDefaultState gives 0, which is the fallback when the extra is absent and RootManager's
 * starting auto root state.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.root;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.framework.log.NLog;

public class RootReceiver extends BroadcastReceiver {
	private static final String TAG = RootReceiver.class.getSimpleName();

	/**
	 * Default state
	 *
	 * @return int default root state
	 */
	public static int getDefaultState() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		final String aAction = intent.getAction();

		if (aAction.equals("com.spaceplus.root.RootReceiver.Action")) {
			int aState = intent.getIntExtra("STATE", getDefaultState());
			NLog.d(TAG, "aState = %d", aState);
		}
	}
}
