package com.ralrobex.spaceplus.cleansdk.base.utils.db;

/**
 * Whether the rule databases have been unpacked (set once at the SDK's start-up).
 */
public class DbState {
    private static final Object lock = new Object();
    private static boolean ready = false;

    public static void setReady(boolean isReady) {
        synchronized (lock) {
            ready = isReady;
            lock.notifyAll();
        }
    }

    /** With wait set, blocks until the databases are ready. */
    public static boolean isReady(boolean wait) {
        synchronized (lock) {
            while (wait && !ready) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return ready;
                }
            }
            return ready;
        }
    }
}
