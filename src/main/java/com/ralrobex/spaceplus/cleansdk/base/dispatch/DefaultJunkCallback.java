/*
 * JunkScanCallback that ignores scanned items and the scan end, and clears running on the first
 * size report.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkScanCallback;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkScanResult;

public class DefaultJunkCallback implements JunkScanCallback {
    /**
     * Protected so subclasses can check it. Nothing in this class sets it back to true.
     */
    protected boolean running = true;

    @Override
    public void onScanItem(String path) {

    }

    @Override
    public void onFoundItemSize(long allSize, boolean hasChanged) {
        running = false;
    }

    @Override
    public void onScanEnd(JunkRequest req, JunkScanResult result) {

    }
}
