/*
 * Sends each positive size reported during a scan to the owning task's listener as event 7; sizes
 * of zero or less are dropped.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.junk.engine.FileSizeListener;

class JunkSizeReporter implements FileSizeListener {
    final SdCardCacheScanTask owner;

    JunkSizeReporter(SdCardCacheScanTask task) {
        owner = task;
    }

    @Override
    public void reportProgress(int size) {
        if (size > 0)
            owner.eventListener.onEvent(7, 0, 0, (long) size);
    }
}
