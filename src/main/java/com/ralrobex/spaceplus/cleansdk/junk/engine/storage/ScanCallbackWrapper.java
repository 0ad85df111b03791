/*
 * Forwards each file entry and its size to the wrapped handler's shouldScan, returning true when
 * the handler is null, and drops onPath calls.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import com.ralrobex.spaceplus.cleansdk.junk.engine.JunkScanHandler;

final class ScanCallbackWrapper implements LegacyCallback {
    final JunkScanHandler handler;
    ScanCallbackWrapper(JunkScanHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onEntry(String filePath, long size) {
        return handler != null ? handler.shouldScan(filePath, size) : true;
    }

    @Override
    public void onPath(String path) {

    }
}
