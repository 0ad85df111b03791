package com.ralrobex.spaceplus.cleansdk.util;

import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.StringList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The entries of a folder as one list: its files, then its sub-folders.
 */
class DirEntryLists implements StringList {

    List<String> files;
    List<String> dirs;

    DirEntryLists() {
        this(null, null);
    }

    DirEntryLists(DirEntryLists other) {
        files = new ArrayList<>(other.files);
        dirs = new ArrayList<>(other.dirs);
    }

    DirEntryLists(List<String> dirs, List<String> files) {
        this.dirs = dirs == null ? new ArrayList<String>() : dirs;
        this.files = files == null ? new ArrayList<String>() : files;
    }

    @Override
    public String get(int index) {
        return index < files.size() ? files.get(index) : dirs.get(index - files.size());
    }

    @Override
    public void set(int index, String value) {
        if (index < files.size()) {
            files.set(index, value);
        } else {
            dirs.set(index - files.size(), value);
        }
    }

    @Override
    public int size() {
        return files.size() + dirs.size();
    }

    @Override
    public void remove(int index) {
        if (index < files.size()) {
            files.remove(index);
        } else {
            dirs.remove(index - files.size());
        }
    }

    @Override
    public void clear() {
        clearEntries();
    }

    void clearEntries() {
        files.clear();
        dirs.clear();
    }

    @Override
    public Iterator<String> iterator() {
        List<String> all = new ArrayList<>(files);
        all.addAll(dirs);
        return all.iterator();
    }
}
