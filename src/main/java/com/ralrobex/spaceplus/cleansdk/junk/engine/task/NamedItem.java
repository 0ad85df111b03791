/*
 * Supplies a name; the implementation shown here may return null.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

public abstract interface NamedItem {
    public abstract String getName();
}
