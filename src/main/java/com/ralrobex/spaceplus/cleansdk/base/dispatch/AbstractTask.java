/*
 * Base task that keeps an event listener and a junk listener in public fields, both null until
 * set. Subclasses supply getName and start.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkEngineTask;

public  abstract class AbstractTask implements Task {
	public TaskEventListener eventListener = null;
	public JunkEngineTask junkListener = null;

	@Override
	public void setEventListener(TaskEventListener event) {
		eventListener = event;
	}

	public void setJunkListener(JunkEngineTask lisenter) {
		this.junkListener = lisenter;
	}

}
