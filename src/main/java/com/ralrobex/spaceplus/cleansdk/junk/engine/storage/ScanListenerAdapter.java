/*
 * Turns a junk scan handler into a LegacyCallback. Directory notices are ignored, and each entry's
 * path and size go to the handler's shouldScan.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import com.ralrobex.spaceplus.cleansdk.junk.engine.JunkScanHandler;

/**
 * 将 JunkScanHandler 适配为 LegacyCallback
 */
final class ScanListenerAdapter implements LegacyCallback {
    final JunkScanHandler handler;

    ScanListenerAdapter(JunkScanHandler h) {
        handler = h;
    }

    @Override
    public void onPath(String dirname) {
    }

    @Override
    public boolean onEntry(String path, long size) {
        // With a null handler, every entry is accepted.
        return handler != null ? handler.shouldScan(path, size) : true;
    }

}
