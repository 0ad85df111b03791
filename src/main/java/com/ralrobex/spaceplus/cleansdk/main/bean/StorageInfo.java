package com.ralrobex.spaceplus.cleansdk.main.bean;

/** The size of one or more storage volumes together, in bytes. */
public class StorageInfo {
    public long allSize;
    public long freeSize;
}
