/*
 * Base task options; enabled starts false, which bypasses DataManager caching and storage.
 */
package com.ralrobex.spaceplus.cleansdk.boost.engine.scan;

public class ScanConfig {
	public boolean enabled;

	public ScanConfig() {
		enabled = false;
	}
}
