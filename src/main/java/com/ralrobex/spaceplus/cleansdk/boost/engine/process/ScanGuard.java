package com.ralrobex.spaceplus.cleansdk.boost.engine.process;

/**
 * Holds back cached process scans while active; a saved scan result clears it.
 */
public class ScanGuard {
    private static volatile boolean active = false;
    private static volatile boolean filterAll = false;

    public static boolean isActive() {
        return active;
    }

    public static boolean isFilterAll() {
        return filterAll;
    }

    public static void reset() {
        active = false;
        filterAll = false;
    }
}
