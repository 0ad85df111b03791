/*
 * Presents two name lists as one indexed StringList, files in front and directories behind. Each
 * method's index math maps a slot into whichever list holds it.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.StringList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The names of a directory listing: its files, then its subdirectories, read as one list. A null
 * list counts as empty.
 */
class DirEntryLists implements StringList {
    protected List<String> files;
    protected List<String> dirs;

    DirEntryLists() {
        this(new ArrayList<String>(), new ArrayList<String>());
    }

    DirEntryLists(CachedDirListing other) {
        // Copies both lists, so edits here leave other untouched; dirs is passed first.
        this(new ArrayList<String>(other.dirs), new ArrayList<String>(other.files));
    }

    DirEntryLists(List<String> dirs, List<String> files) {
        this.dirs = dirs;
        this.files = files;
    }

    private int fileCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public String get(int index) {
        // With 2 files and 3 dirs, indices 0 and 1 are files and index 3 reads dirs.get(1); an
        // index past size throws from dirs.
        return index < fileCount() ? files.get(index) : dirs.get(index - fileCount());
    }

    @Override
    public void set(int index, String value) {
        if (index < fileCount()) {
            files.set(index, value);
        } else {
            dirs.set(index - fileCount(), value);
        }
    }

    @Override
    public int size() {
        return fileCount() + (dirs == null ? 0 : dirs.size());
    }

    @Override
    public void remove(int index) {
        // Removing an item shifts every later index down by one, including the start of the
        // directory part.
        if (index < fileCount()) {
            files.remove(index);
        } else {
            dirs.remove(index - fileCount());
        }
    }

    @Override
    public void clear() {
        clearEntries();
    }

    void clearEntries() {
        if (files != null) {
            files.clear();
        }
        if (dirs != null) {
            dirs.clear();
        }
    }

    @Override
    public Iterator<String> iterator() {
        // Iterates over a snapshot built by get, so changes after this call do not show and
        // removal through the iterator touches only the copy.
        List<String> all = new ArrayList<String>(size());
        for (int i = 0; i < size(); i++) {
            all.add(get(i));
        }
        return all.iterator();
    }
}
