/*
 * Selects tasks by flag bits; ScanEngine reads bit 1, with its options under extras key 1.
 */
package com.ralrobex.spaceplus.cleansdk.boost.engine.scan;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class ScanRequest {
	public int flags = 0;
	public boolean forceRefresh = false;
	public Map<Integer, Object> extras;

	public ScanRequest() {
		extras = new ArrayMap<Integer, Object>();
	}
}
