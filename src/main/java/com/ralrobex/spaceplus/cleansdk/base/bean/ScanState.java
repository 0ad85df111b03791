package com.ralrobex.spaceplus.cleansdk.base.bean;

import java.util.concurrent.CancellationException;

import space.meter.ScanGroup;

/**
 * Lets a long query end when the scan it serves is cancelled.
 */
public class ScanState {

    private final ScanGroup group;

    public ScanState(ScanGroup group) {
        this.group = group;
    }

    public void checkStop() {
        if (group != null && group.isCancelled()) {
            throw new CancellationException("scan cancelled");
        }
    }
}
