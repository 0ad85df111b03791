package com.ralrobex.spaceplus.cleansdk.junk.engine;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The share of one scan task in the progress of the whole scan. A task's weight is spread over its
 * steps; each step adds to the progress that all slices of the scan share, which is reported as
 * (done, range) to the reporter.
 */
public class ScanTaskExecutor {

    /**
     * Progress done by all slices of the current scan.
     */
    private static final AtomicInteger done = new AtomicInteger();

    private final TaskEventListener reporter;
    private final int eventId;
    private int range;
    private int weight;
    private int totalSteps = 1;
    private int steps;
    private int given;
    private boolean running;

    public ScanTaskExecutor(TaskEventListener reporter, int eventId) {
        this.reporter = reporter;
        this.eventId = eventId;
    }

    /**
     * Starts a new scan's progress at 0.
     */
    public static void reset() {
        done.set(0);
    }

    /**
     * Starts the slice: weight out of the scan's range.
     */
    public synchronized void start(int range, int weight, boolean report) {
        this.range = range;
        this.weight = weight;
        steps = 0;
        given = 0;
        running = true;
        if (report) {
            report();
        }
    }

    public synchronized void setTotalSteps(int totalSteps) {
        this.totalSteps = Math.max(1, totalSteps);
    }

    public void setStepNum(int stepNum) {
        setTotalSteps(stepNum);
    }

    public void addStep() {
        step();
    }

    public synchronized void step() {
        if (!running || steps >= totalSteps) {
            return;
        }
        steps++;
        give((int) ((long) weight * steps / totalSteps) - given);
    }

    /**
     * The slice is done: its whole weight is counted.
     */
    public synchronized void finish() {
        if (running) {
            give(weight - given);
            running = false;
        }
    }

    /**
     * The task ended, done or stopped.
     */
    public synchronized void stop() {
        finish();
    }

    private void give(int delta) {
        if (delta > 0) {
            given += delta;
            done.addAndGet(delta);
        }
        report();
    }

    private void report() {
        if (reporter != null && range > 0) {
            reporter.onEvent(eventId, Math.min(done.get(), range), range, null);
        }
    }
}
