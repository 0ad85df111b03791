/*
 * Accepts an entry only when it is a directory; both path arguments are ignored.
 */
package com.ralrobex.spaceplus.cleansdk.junk.dirscan;

import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FileNameAcceptor;

public class DefaultEntryFilter implements FileNameAcceptor {
    @Override
    public boolean accept(String parent, String path, boolean isDir) {
        return isDir;
    }
}
