/*
 * Single-method callback carrying a message code, a sub-code, a progress value and a payload
 * object.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

public interface MessageCallback {

	public void callbackMessage(int msg, int what, int progress, Object info);
}
