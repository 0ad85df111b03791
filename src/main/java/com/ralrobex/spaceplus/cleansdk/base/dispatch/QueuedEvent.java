/*
 * Wraps a task with an integer kind and a dispatched flag that starts false.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

public class QueuedEvent {

	public boolean dispatched = false;

	public Task event = null;
	public int kind = 0;
	
	public QueuedEvent(Task event, int kind) {
		this.event = event;
		this.kind = kind;
		dispatched = false;
	}

}
