/*
 * Read-only view of a task's DataNode result and its running and cancelled status.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

import space.meter.DataNode;

public interface TaskHandle {
	DataNode getResult();
	boolean isRunning();
	boolean isCancelled();
}
