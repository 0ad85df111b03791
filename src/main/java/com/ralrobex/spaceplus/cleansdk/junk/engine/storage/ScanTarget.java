/*
 * Marker interface with no members; TargetHolder keeps one for its native callback.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

public interface ScanTarget {

}
