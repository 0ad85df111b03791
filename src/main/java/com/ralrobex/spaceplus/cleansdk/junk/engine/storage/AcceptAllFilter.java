/*
 * A file name filter that accepts every entry, whatever its directory, its name or whether it is a
 * directory.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

/**
 * 接受一切文件名的过滤器
 */
final class AcceptAllFilter implements FileNameFilter {

    final LegacyCallback listener;

    AcceptAllFilter(LegacyCallback l) {
        listener = l;
    }

    @Override
    public boolean accept(String dir, String name, boolean isDirectory) {
        return true;
    }
}
