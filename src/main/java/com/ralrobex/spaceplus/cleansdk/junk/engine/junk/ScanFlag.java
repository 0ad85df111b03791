/*
 * Holds one volatile boolean, false at construction and changed only through setEnabled, so writes
 * are visible across threads.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

public class ScanFlag {
    private volatile boolean enabled;

    public ScanFlag() {
        this.enabled = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
