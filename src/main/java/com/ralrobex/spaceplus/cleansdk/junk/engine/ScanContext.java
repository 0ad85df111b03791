package com.ralrobex.spaceplus.cleansdk.junk.engine;

/**
 * What one scan shares among its lookups: the time it began.
 */
public class ScanContext {
    public final long startTime = System.currentTimeMillis();
}
