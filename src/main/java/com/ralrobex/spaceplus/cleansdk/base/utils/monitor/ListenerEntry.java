/*
 * Pairs a listener with the priority that decides its place in a MonitorManager list.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.monitor;

class ListenerEntry {
	public int priority = 0;
	public MonitorCallback listener = null;
	
	public ListenerEntry(MonitorCallback listener, int priority) {
		this.priority = priority;
		this.listener = listener;
	}
}
