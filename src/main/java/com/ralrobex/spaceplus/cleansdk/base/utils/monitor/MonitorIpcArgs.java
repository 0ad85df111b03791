/*
 * Carries an event type and two parameters through a broadcast as one Serializable extra; only
 * Serializable parameters are kept.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.monitor;

import com.ralsadex.mig.commonframework.debug.DebugConfig;

import java.io.Serializable;

class MonitorIpcArgs implements Serializable {
	private static final long serialVersionUID = 4881204553939213467L;
	
	public int type = MonitorManager.typeUnknown;
	public Serializable param1 = null;
	public Serializable param2 = null;
	
	public MonitorIpcArgs() {
	}
	
	/**
	 * A non-Serializable parameter throws when DebugConfig.isDebug() is true and is otherwise left
	 * null, so listeners may get null for it.
	 */
	public MonitorIpcArgs(int type, Object param1, Object param2) {
		this.type = type;
		if (param1 != null) {
			if (param1 instanceof Serializable) {
				this.param1 = (Serializable) param1;
			} else {
				if (DebugConfig.isDebug()) {
					throw new RuntimeException("not support monitor object: " + param1);
				}
			}
		}
		
		if (param2 != null) {
			if (param2 instanceof Serializable) {
				this.param2 = (Serializable) param2;
			} else {
				if (DebugConfig.isDebug()) {
					throw new RuntimeException("not support monitor object: " + param2);
				}
			}
		}
	}
}
