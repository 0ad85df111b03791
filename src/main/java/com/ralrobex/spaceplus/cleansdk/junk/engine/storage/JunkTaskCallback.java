/*
 * Wraps a junk engine task as a native task callback, storing the task in a final field.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import com.ralrobex.natv.NativeTaskCallback;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkEngineTask;

final class JunkTaskCallback implements NativeTaskCallback {

    final JunkEngineTask task;

    JunkTaskCallback(JunkEngineTask h) {
        task = h;
    }
}
