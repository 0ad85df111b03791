/*
 * Routes legacy entry callbacks to a JunkScanHandler's shouldScan, accepting every entry when no
 * handler is set; path notices are ignored.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import com.ralrobex.spaceplus.cleansdk.junk.engine.JunkScanHandler;

final class ScanCallbackAdapter implements LegacyCallback {
    final JunkScanHandler handler;

    ScanCallbackAdapter(JunkScanHandler handler) {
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
