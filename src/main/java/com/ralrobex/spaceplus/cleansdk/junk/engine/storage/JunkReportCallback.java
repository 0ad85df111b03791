/*
 * Wraps a junk scan handler as a native scan callback, keeping the handler in a final field and
 * declaring no methods.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import com.ralrobex.natv.NativeScanCallback;
import com.ralrobex.spaceplus.cleansdk.junk.engine.JunkScanHandler;

final class JunkReportCallback implements NativeScanCallback {

    final JunkScanHandler handler;

    JunkReportCallback(JunkScanHandler h) {
        handler = h;
    }

}
