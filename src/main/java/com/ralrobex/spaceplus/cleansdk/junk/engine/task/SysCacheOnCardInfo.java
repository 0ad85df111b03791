package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

/**
 * The label and detail of a system cache that lies on the storage card.
 */
public class SysCacheOnCardInfo {
    public String label;
    public String detail;
}
