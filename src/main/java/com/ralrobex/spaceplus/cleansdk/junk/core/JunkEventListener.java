package com.ralrobex.spaceplus.cleansdk.junk.core;

/**
 * Tells a cache scan which rules the user set aside, by component and rule id.
 */
public interface JunkEventListener {
    boolean isIgnored(String component, String id);
}
