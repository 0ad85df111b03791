/*
 * Provides one shared handler on a background-priority HandlerThread, started lazily on the first
 * getHandler call and reused afterwards.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public final class BackgroundThread extends HandlerThread {
    private static BackgroundThread instance;
    private static Handler handler;

    private BackgroundThread() {
        super("spaceplus.bg", Process.THREAD_PRIORITY_BACKGROUND);
    }

    public static Handler getHandler() {
        synchronized (BackgroundThread.class) {
            createInstance();
            return handler;
        }
    }

    /**
     * Runs under the class lock taken in getHandler, so only one thread is created. getLooper
     * waits until the started thread has its looper ready.
     */
    private static void createInstance() {
        if (instance == null) {
            instance = new BackgroundThread();
            instance.start();
            handler = new Handler(instance.getLooper());
        }
    }

}
