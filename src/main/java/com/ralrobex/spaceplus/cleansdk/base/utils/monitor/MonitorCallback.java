/*
 * Receives a monitor event type with its two parameters and returns a dispatch result code.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.monitor;

public interface MonitorCallback {
	int onEvent(int type, Object param1, Object param2);
}
