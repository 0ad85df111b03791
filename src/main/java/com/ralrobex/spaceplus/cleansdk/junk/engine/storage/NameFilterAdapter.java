/*
 * Lets a FileNameAcceptor act as a standard java.io.FilenameFilter, for example when passed to
 * File.list.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 将文件名过滤接口适配为 java 标准 FilenameFilter 接口
 */
final class NameFilterAdapter implements FilenameFilter {

    final FileNameAcceptor filter;

    NameFilterAdapter(FileNameAcceptor f) {
        filter = f;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // Builds a File for each entry to learn whether it is a directory, so each call costs one
        // file system lookup.
        return filter.accept(dir.getPath(), filename, new File(dir, filename).isDirectory());
    }

}
