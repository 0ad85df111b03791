/*
 * Scan sub-item that exposes its scan listener and an item count.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk.scan.base;

/**
 * 扫描子项
 */
public interface ScanItem {
    ScanListener getListener();

    int getCount();
}
