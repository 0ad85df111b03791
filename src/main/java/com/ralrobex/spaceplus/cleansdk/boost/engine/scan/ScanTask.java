/*
 * Base for a scan job that holds a Context and typed options. Enabled state comes from the
 * options, and subclasses supply scan and a task type.
 */
package com.ralrobex.spaceplus.cleansdk.boost.engine.scan;

import android.content.Context;

public abstract class ScanTask<T extends ScanConfig> {
	protected Context context;
	protected T config;

	public ScanTask(Context context, T config) {
		this.context = context;
		this.config = config;
	}

	public abstract void scan(final TaskCallback callback);

	public boolean isEnabled() {
		return config.enabled;
	}

	public abstract int getTaskType();
}
