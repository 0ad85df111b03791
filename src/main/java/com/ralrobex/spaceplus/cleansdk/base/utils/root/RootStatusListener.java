/*
 * Receives RootManager's combined root state on registration and on each change.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.root;

public interface RootStatusListener {
	public void onRootStateChanged(int state);
}
