/*
 * Per-run state that WorkerThread hands to the dispatcher: the batch queue being drained and a
 * timestamp. Both start empty (null and 0), and setPending swaps in each new batch.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

import java.util.Queue;

class EventQueueHolder implements EventQueueState {

	private long timestamp = 0l;
	private Queue<QueuedEvent> pending = null;

	@Override
	public Queue<QueuedEvent> getPending() {
		return pending;
	}

	@Override
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}
	
	public void setPending(Queue<QueuedEvent> pending) {
		this.pending = pending;
	}

}
