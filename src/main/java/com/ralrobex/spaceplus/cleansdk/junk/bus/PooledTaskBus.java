package com.ralrobex.spaceplus.cleansdk.junk.bus;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.EventDispatcher;

/**
 * Runs the scan tasks on the given number of threads at once.
 */
public class PooledTaskBus extends EventDispatcher {

    public PooledTaskBus(int threadCount) {
        super(threadCount);
    }
}
