/*
 * Receives scan progress: item names, found sizes with a safe flag, and the final result.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

/**
 * 扫描广播接口，用来通知外部调用
 */
public interface JunkScanCallback {
    void onScanItem(final String strItemName);

    void onFoundItemSize(final long size,final boolean safe);

    void onScanEnd(final JunkRequest request, final JunkScanResult result);
}
