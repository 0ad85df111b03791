/*
 * Receives the auto root state whenever RootManager notifies its broadcast-state listeners.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.root;

public interface AutoRootStateListener {
	public void onAutoRootStateChanged(int state);
}
