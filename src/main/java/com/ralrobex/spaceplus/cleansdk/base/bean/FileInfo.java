/*
 * Serializable record of one file's path, size and timestamps.
 */
package com.ralrobex.spaceplus.cleansdk.base.bean;

import java.io.Serializable;

public class FileInfo  implements Serializable {
    public String fullPath;
    public long size;
    public long create_time;
    public long modify_time;
}
