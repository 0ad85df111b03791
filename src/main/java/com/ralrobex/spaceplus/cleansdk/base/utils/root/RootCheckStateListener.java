/*
 * Receives RootManager's root-check state each time its check-state listeners are notified.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.root;

public interface RootCheckStateListener {
	public void onCheckStateChanged(int state);
}
