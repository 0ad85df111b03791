/*
 * Entry point taking two event listeners, a task control and an integer mode.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

public class TaskLauncher {
	public void start(TaskEventListener junkListener, TaskEventListener m_residualListener, TaskControl adtaskControl, int temperatureMode) {
	}
}
