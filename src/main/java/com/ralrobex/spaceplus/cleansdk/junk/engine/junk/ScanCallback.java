/*
 * Callback that reports scan progress as a value against a maximum, plus one completion signal.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

public interface ScanCallback {
	
		public void onComplete();
	
		public void onProgress(int progress, int max);
}
