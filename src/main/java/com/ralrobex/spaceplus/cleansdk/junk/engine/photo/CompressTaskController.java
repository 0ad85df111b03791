package com.ralrobex.spaceplus.cleansdk.junk.engine.photo;

/**
 * The stop flag of a compress run: set by a stop request, cleared when the run ends.
 */
public class CompressTaskController {
    private volatile boolean stopped;

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void reset() {
        stopped = false;
    }
}
