package com.ralrobex.spaceplus.cleansdk.base.dispatch;

import java.util.Queue;

/**
 * Read access to the pending queue, plus a timestamp that can be read and set.
 */
public interface EventQueueState {

	Queue<QueuedEvent> getPending();
	void setTimestamp(long timestamp);
	long getTimestamp();
}
