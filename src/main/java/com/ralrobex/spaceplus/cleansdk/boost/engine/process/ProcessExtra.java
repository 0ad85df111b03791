package com.ralrobex.spaceplus.cleansdk.boost.engine.process;

/** A tag a filter puts on a process, such as "DefNotClean" or "DependUid", with its value. */
public class ProcessExtra {
    public String type;
    public int value;
}
