package com.ralrobex.spaceplus.cleansdk.base.db.process;

/** A row of the process white list: a package, its title and its mark. */
public class ProcessRecord {
    public int mark;
    public String packageName;
    public String title;

    public ProcessRecord() {
    }

    public ProcessRecord(int mark, String packageName, String title) {
        this.mark = mark;
        this.packageName = packageName;
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }
}
