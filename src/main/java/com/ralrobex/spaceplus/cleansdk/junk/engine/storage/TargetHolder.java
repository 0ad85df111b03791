/*
 * Implements NativeCallback around a ScanTarget fixed at construction.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import com.ralrobex.natv.NativeCallback;

final class TargetHolder implements NativeCallback {
    final ScanTarget target;
    TargetHolder(ScanTarget target) {
        this.target = target;
    }
}
