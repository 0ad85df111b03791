package com.ralrobex.spaceplus.cleansdk.base.db;

/**
 * Reports a completion flag, which starts out false.
 */
public class DbStatus implements DbMarker {
	private boolean completed = false;

	public boolean isCompleted() {
		return completed;
	}
}
