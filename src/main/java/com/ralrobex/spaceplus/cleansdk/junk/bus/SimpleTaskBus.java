package com.ralrobex.spaceplus.cleansdk.junk.bus;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.EventDispatcher;

/**
 * Runs the scan tasks one after the other.
 */
public class SimpleTaskBus extends EventDispatcher {

    public SimpleTaskBus() {
        super(1);
    }
}
