/*
 * Deprecated callback told of each path and of each file entry with its size.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

@Deprecated
public interface LegacyCallback {
    public void onPath(String path);
    public boolean onEntry(String filePath, long size);
}
