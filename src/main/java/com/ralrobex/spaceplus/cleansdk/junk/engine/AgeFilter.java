package com.ralrobex.spaceplus.cleansdk.junk.engine;

/**
 * Limits a clean to files old enough.
 */
public interface AgeFilter {

    /**
     * Seconds a file must be older than to be cleaned, -1 for no limit.
     */
    long getMaxAge();

    boolean accept(String file);
}
