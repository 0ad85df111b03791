/*
 * Holds one process-wide ScanOptions in an eagerly created instance, so every caller shares the
 * same cached folder listings.
 */
package com.ralrobex.spaceplus.cleansdk.junk.core;

/**
 * The cache scan's shared settings.
 */
public class JunkConfig {

    private static final JunkConfig INSTANCE = new JunkConfig();

    private final ScanOptions options = new ScanOptions();

    public static JunkConfig getInstance() {
        return INSTANCE;
    }

    public ScanOptions getOptions() {
        return options;
    }
}
