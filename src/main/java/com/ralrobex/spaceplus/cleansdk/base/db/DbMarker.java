package com.ralrobex.spaceplus.cleansdk.base.db;

/**
 * Empty interface, implemented by DbStatus.
 */
public interface DbMarker {
}
