/*
 * Notifications a TaskControl sends to its registered listeners.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

public interface TaskCallback {
    public void onStart(long timeout);
    public void onCancel();
    public void onPause();
    public void onResume();
    public void onFinish();
}
