package com.ralrobex.spaceplus.cleansdk.junk.engine.junk.scan.base;

/**
 * 扫描目标
 */
public interface ScanTarget {
}
