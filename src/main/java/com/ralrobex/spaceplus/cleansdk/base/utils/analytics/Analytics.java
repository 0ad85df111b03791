package com.ralrobex.spaceplus.cleansdk.base.utils.analytics;

import com.ralsadex.framework.log.NLog;

/** Times the junk scan's tasks: start when the scan begins, one log line as each task ends. */
public class Analytics {
    private static final Analytics instance = new Analytics();
    private volatile long startTime = System.currentTimeMillis();

    public static Analytics getInstance() {
        return instance;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public static void onTaskFinished(Class<?> task) {
        NLog.d("Analytics", "%s finished after %d ms", task.getSimpleName(),
                System.currentTimeMillis() - instance.startTime);
    }
}
