/*
 * Splits a directory's entry names into a file half and a subdirectory half, deciding each name by
 * checking the disk under root, and hands the halves out through takeFirst and takeSecond.
 * Splitting happens lazily on the first take, and each take returns its half once and then forgets
 * it. When one half is still held and the other was already taken, the missing half is rebuilt as
 * the complement of the held one instead of checking the disk again.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import android.text.TextUtils;

import com.ralsadex.mig.commonframework.debug.DebugFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DirSplitter extends ArrayStringList implements PathSplitter {
    private String root = null;
    private StringPage fileSplit = null;
    private StringPage dirSplit = null;

    /**
     * A blank root throws only in debug builds; otherwise the splitter is built with it anyway.
     */
    public DirSplitter(String root, String[] entries) {
        super(entries);
        this.root = root;
        if (TextUtils.isEmpty(this.root) && DebugFlags.isDebug()) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Linear search, so each complement rebuild costs entries times held-half length comparisons.
     */
    private boolean containsName(String[] items, String name) {
        assert items != null && name != null;
        for (String s : items) {
            if (s.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private void splitEntries() {
        if (dirSplit == null) {
            if (fileSplit == null) {
                // Neither half exists, so each name is checked on disk: with entries a, b.txt and
                // c where a and c are directories, files become [b.txt] and dirs [a, c]; a name
                // that no longer exists counts as a file because isDirectory returns false.
                String[] lines = items;
                if (lines != null) {
                    List<String> tmpFileSplit = new ArrayList<String>();
                    List<String> tmpDirSplit = new ArrayList<String>();
                    int i = 0, N = lines.length;
                    while (i < N) {
                        String entry = lines[i];
                        if (new File(root, entry).isDirectory()) {
                            tmpDirSplit.add(entry);
                        } else {
                            tmpFileSplit.add(entry);
                        }
                        i += 1;
                    }
                    fileSplit = new StringPage(tmpFileSplit.toArray(new String[tmpFileSplit.size()]));
                    dirSplit = new StringPage(tmpDirSplit.toArray(new String[tmpDirSplit.size()]));
                }
            } else {
                // Files held, dirs already taken: after takeSecond returned [a, c], a second
                // takeSecond rebuilds [a, c] as every entry not in [b.txt].
                String[] lines = items;
                if (lines != null) {
                    if (fileSplit.items != null && fileSplit.items.length != 0) {
                        List<String> tmpDirSplit = new ArrayList<String>();
                        int i = 0, N = lines.length;
                        while (i < N) {
                            String entry = lines[i];
                            if (!containsName(fileSplit.items, entry)) {
                                tmpDirSplit.add(entry);
                            }
                            i += 1;
                        }
                        dirSplit = new StringPage(tmpDirSplit.toArray(new String[tmpDirSplit.size()]));
                    } else {
                        // An empty file half means every entry is a directory, so the whole list
                        // is copied.
                        dirSplit = new StringPage(FilterBuilder.copyOf(lines, lines.length));
                    }
                }
            }
        } else if (fileSplit == null) {
            // Mirror case: the file half is every entry not in the held directory half.
            String[] lines = items;
            if (lines != null) {
                if (dirSplit.items != null && dirSplit.items.length != 0) {
                    List<String> tmpFileSplit = new ArrayList<String>();
                    int i = 0, N = lines.length;
                    while (i < N) {
                        String entry = lines[i];
                        if (!containsName(dirSplit.items, entry)) {
                            tmpFileSplit.add(entry);
                        }
                        i += 1;
                    }
                    fileSplit = new StringPage(tmpFileSplit.toArray(new String[tmpFileSplit.size()]));
                } else {
                    fileSplit = new StringPage(FilterBuilder.copyOf(lines, lines.length));
                }
            }
        }
    }

    @Override
    public StringList takeFirst() {
        if (fileSplit != null) {
            StringList out = fileSplit;
            fileSplit = null;
            return out;
        } else {
            splitEntries();
            if (fileSplit != null) {
                StringList out = fileSplit;
                fileSplit = null;
                return out;
            }
        }
        return null;
    }

    @Override
    public StringList takeSecond() {
        if (dirSplit != null) {
            StringList out = dirSplit;
            dirSplit = null;
            return out;
        } else {
            splitEntries();
            if (dirSplit != null) {
                StringList out = dirSplit;
                dirSplit = null;
                return out;
            }
        }
        return null;
    }

    /**
     * Only halves not yet handed out are cleared; a StringList already returned by a take keeps
     * its array.
     */
    @Override
    public void clear() {
        if (dirSplit != null) {
            dirSplit.clear();
            dirSplit = null;
        }
        if (fileSplit != null) {
            fileSplit.clear();
            fileSplit = null;
        }
        super.clear();
    }

    @Override
    public void release() {
        clear();
    }
}
