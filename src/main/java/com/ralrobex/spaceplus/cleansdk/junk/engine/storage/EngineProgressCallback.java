/*
 * Wraps a file size listener as a native size callback, storing the listener in a final field and
 * declaring no methods.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import com.ralrobex.natv.NativeSizeCallback;
import com.ralrobex.spaceplus.cleansdk.junk.engine.FileSizeListener;

final class EngineProgressCallback implements NativeSizeCallback {

    final FileSizeListener handler;

    EngineProgressCallback(FileSizeListener h) {
        handler = h;
    }

}
