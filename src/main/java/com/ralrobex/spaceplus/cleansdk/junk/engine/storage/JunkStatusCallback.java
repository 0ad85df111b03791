/*
 * Wraps a junk scan handler as a native scan callback, storing that handler in a final field and
 * declaring no methods.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import com.ralrobex.natv.NativeScanCallback;
import com.ralrobex.spaceplus.cleansdk.junk.engine.JunkScanHandler;

final class JunkStatusCallback implements NativeScanCallback {

    final JunkScanHandler handler;

    JunkStatusCallback(JunkScanHandler h) {
        handler = h;
    }

}
