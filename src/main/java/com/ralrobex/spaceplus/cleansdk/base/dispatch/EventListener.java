/*
 * Receives a worker's progress counts and each event handed back to it.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

public interface EventListener {

	void onProgress(int progress, int max);

	void onEvent(Task event);
}
