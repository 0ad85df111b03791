/*
 * Events a task reports during one scan, without a task type.
 */
package com.ralrobex.spaceplus.cleansdk.boost.engine.scan;

public interface TaskCallback {
	void onStart();

	void onProgress(Object obj);

	void onResult(Object obj);

	void onFinish(Object obj);
}
