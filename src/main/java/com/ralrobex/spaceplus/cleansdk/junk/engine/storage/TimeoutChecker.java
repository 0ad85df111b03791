/*
 * Cancellation check combining a timeout with the stop request of a TaskControl. start records the
 * start time and registers a StopWatch whose total time is subtracted from the elapsed time;
 * isCancelled reads the clock only every few calls, and before start only the stop request counts.
 * stop unregisters the callback and reports whether the timeout fired.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import android.os.SystemClock;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.engine.CancelCheck;

public class TimeoutChecker implements CancelCheck {

    private TaskControl taskControl;

    public final long timeoutMs;

    /**
     * Set once the timeout fires; from then on isCancelled always returns true.
     */
    private boolean started = false;

    private long startTime = 0;

    private int taskId = -1;

    private StopWatch stopWatch = null;

    private final int checkInterval;

    private int checkCount = 0;

    public TimeoutChecker(TaskControl taskControl, long timeoutMs, int checkInterval) {
        this.taskControl = taskControl;
        this.timeoutMs = timeoutMs;
        this.checkInterval = checkInterval;
    }

    @Override
    public boolean isCancelled() {
        if (started) {
            return true;
        }
        if (startTime > 0) {
            // With checkInterval 100 the clock is read on the 101st call and then on every 101st
            // call after that.
            if (++checkCount > checkInterval) {
                checkCount = 0;
                long walkingTime = 0;
                if (stopWatch != null) {
                    walkingTime = stopWatch.getTotalMillis();
                }
                // Started at 1000 ms and now at 6500 ms with 2000 ms on the stopwatch gives 3500,
                // which exceeds a 3000 ms timeout.
                if (SystemClock.uptimeMillis() - startTime - walkingTime > timeoutMs) {
                    started = true;
                    return true;
                }
            }
        }
        if (taskControl == null) {
            return false;
        }
        return taskControl.isStopRequested();
    }

    public long start() {
        if (taskControl != null) {
            stopWatch = new StopWatch();
            taskId = taskControl.addCallback(stopWatch);
        }
        startTime = SystemClock.uptimeMillis();
        return startTime;
    }

    public boolean stop() {
        if (taskControl != null) {
            int id = taskId;
            taskId = -1;
            taskControl.removeCallback(id);
        }
        return started;
    }
}
