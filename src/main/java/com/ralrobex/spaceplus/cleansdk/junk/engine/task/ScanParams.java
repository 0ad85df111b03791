/*
 * Holds a path, a type and two flags, tied to the leftover scan task that created it. All fields
 * are final, and the class has no behavior.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

class ScanParams {
    final AppLeftoverScanTask owner;
    public final String path;
    public final int type;
    public final boolean flag1;
    public final boolean flag2;

    ScanParams(AppLeftoverScanTask task, String path,
               int type, boolean flag1, boolean flag2)
    {
        owner = task;
        this.path = path;
        this.type = type;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }
}
