/*
 * A queued job that hands a result code and a group of items back to the ScanGroup's onResult when
 * the queue runs it.
 */
package com.ralrobex.spaceplus.cleansdk.junk.scan;

import java.util.Collection;

import space.meter.ScanGroup;

final class ScanTask implements Runnable {
	final ScanGroup action;
	final Collection items;
	final int code;
	/**
	 * Receives the flag that scheduleTask passes through.
	 */
	final boolean fromUser;

	ScanTask(ScanGroup action, int code, Collection items, boolean fromUser) {
		this.action = action;
		this.code = code;
		this.items = items;
		this.fromUser = fromUser;
	}

	@Override
	public void run() {
		action.onResult(code, items, fromUser);
	}
}
