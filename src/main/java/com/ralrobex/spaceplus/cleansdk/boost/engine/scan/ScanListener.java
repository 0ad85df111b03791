/*
 * Engine-level scan events, each tagged with the type of the task that reported it.
 */
package com.ralrobex.spaceplus.cleansdk.boost.engine.scan;

public interface ScanListener {
	void onStart(int taskType);

	void onProgress(int taskType, Object obj);

	void onResult(int taskType, Object obj);

	void onFinish(int taskType, Object result);
}
