/*
 * Decides whether to accept each entry from its parent directory path, its name and its directory
 * flag.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

/**
 * 文件名过滤器
 */
public interface FileNameAcceptor {
    boolean accept(String dir, String name, boolean isDirectory);
}
