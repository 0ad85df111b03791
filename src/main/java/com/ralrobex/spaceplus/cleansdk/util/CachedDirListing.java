/*
 * Holds one directory's names as separate file and directory lists inherited from DirEntryLists,
 * and serves as DirListCache's record type. mergeFrom fills it from any PathSplitter, and
 * takeFirst and takeSecond split it back into file-only and directory-only lists. filterEntries
 * prunes names in place with an acceptor. Because that mutates this instance, DirListCache filters
 * a copy made with the copying constructor.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FileNameAcceptor;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.PathSplitter;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.StringList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CachedDirListing extends DirEntryLists implements PathSplitter {

    public CachedDirListing() {
        super();
    }

    public CachedDirListing(CachedDirListing inst) {
        super(inst);
    }

    @Override
    public StringList takeFirst() {
        return new DirEntryLists(null, this.files);
    }

    @Override
    public StringList takeSecond() {
        return new DirEntryLists(this.dirs, null);
    }

    /**
     * A null filter returns this unchanged. Rejected names are gathered first and removed after
     * each loop, so the lists are not modified while being iterated. The acceptor gets false for
     * files and true for directories.
     */
    public CachedDirListing filterEntries(String dirPath, FileNameAcceptor filter) {
        if (null == filter) {
            return this;
        }

        String name = null;
        List<String> nameList = new ArrayList<>();

        //过滤文件名
        for (Iterator<String> itor = this.files.iterator(); itor.hasNext(); ) {
            name = itor.next();
            if (!filter.accept(dirPath, name, false)) {
                nameList.add(name);
            }
        }

        if (!nameList.isEmpty()) {
            this.files.removeAll(nameList);
        }

        //目录名过滤
        nameList.clear();
        for (Iterator<String> itor = this.dirs.iterator(); itor.hasNext(); ) {
            name = itor.next();
            if (!filter.accept(dirPath, name, true)) {
                nameList.add(name);
            }
        }

        if (!nameList.isEmpty()) {
            this.dirs.removeAll(nameList);
        }

        return this;
    }

    /**
     * Files come from the other's takeFirst and directories from its takeSecond. Each returned
     * list is cleared once copied, and a null list is skipped.
     */
    public void mergeFrom(PathSplitter other) {
        StringList otherEntries = other.takeFirst();
        StringList dirNames = other.takeSecond();

        if (otherEntries != null) {
            for (String str : otherEntries) {
                addEntry(str, false);
            }
            otherEntries.clear();
        }

        if (dirNames != null) {
            for (String str : dirNames) {
                addEntry(str, true);
            }

            dirNames.clear();
        }
    }

    public void addEntry(String strEntry, boolean isDir) {
        if (!isDir) {
            this.files.add(strEntry);
        } else {
            this.dirs.add(strEntry);
        }
    }

    @Override
    public void clear() {
        clearEntries();
    }

    @Override
    public void release() {
        clear();
    }
}
