/*
 * Wraps a junk scan handler as a native scan callback, holding the handler in a final field and
 * declaring no methods.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import com.ralrobex.natv.NativeScanCallback;
import com.ralrobex.spaceplus.cleansdk.junk.engine.JunkScanHandler;

final class JunkScanCallback implements NativeScanCallback {

    final JunkScanHandler handler;

    JunkScanCallback(JunkScanHandler h) {
        handler = h;
    }

}
