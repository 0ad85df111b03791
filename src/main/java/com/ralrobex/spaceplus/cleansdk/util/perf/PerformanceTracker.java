package com.ralrobex.spaceplus.cleansdk.util.perf;

import com.ralsadex.framework.log.NLog;

/** Times a whole junk scan: reset at its start, end logs the time it took. */
public class PerformanceTracker {
    private static final PerformanceTracker instance = new PerformanceTracker();
    private long startTime = System.currentTimeMillis();

    public static PerformanceTracker getInstance() {
        return instance;
    }

    public void reset() {
        startTime = System.currentTimeMillis();
    }

    public void end() {
        NLog.d("PerformanceTracker", "scan took %d ms", System.currentTimeMillis() - startTime);
    }
}
