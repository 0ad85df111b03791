/*
 * Holds one queued package, the request time it was queued or re-queued at, and whether to restart
 * it.
 */
package com.ralrobex.spaceplus.cleansdk.boost.memory;

class PendingProcess {
    long time;
    String packageName;
    boolean shouldKill = true;

    public PendingProcess(String packageName, long time, boolean shouldKill) {
        this.packageName = packageName;
        this.time = time;
        this.shouldKill = shouldKill;
    }
}
