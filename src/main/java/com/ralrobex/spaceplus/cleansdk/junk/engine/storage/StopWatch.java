/*
 * Adds up task time from callback events. A positive delay passed to onStart is added as is. A
 * zero or negative one marks the start on the uptime clock, and onFinish adds the time since then.
 * Pause, resume and cancel are ignored, so paused time still counts.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import android.os.SystemClock;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskCallback;

class StopWatch implements TaskCallback {
    private long totalMillis = 0;
    private long startMillis = 0;

    @Override
    public void onStart(long delayMillis) {
        if (delayMillis > 0) {
            totalMillis += delayMillis;
        } else {
            startMillis = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFinish() {
        // Example: start at 1000 ms and finish at 1500 ms adds 500. Clearing the start stops a
        // second onFinish from adding time again.
        if (startMillis > 0) {
            totalMillis += SystemClock.uptimeMillis() - startMillis;
            startMillis = 0;
        }
    }

    public long getTotalMillis() {
        return totalMillis;
    }
}
