/*
 * Turns cleaning entries into a sorted set of root-relative paths and builds hashed directory
 * records for new scan entries. collectPaths skips entries whose status is not 0 and handles only
 * two entry types. Type 3 joins each sub-path to the entry path through the PathEngine. Type 5
 * lists the named directories on disk through DirListCache, keeping directories only, and drops
 * any path the PathFilter matches. A TreeSet gathers the results, so duplicates merge and the
 * paths come out in lexical order. queryDirData and newScanEntry hash a directory path into
 * RouteSettings.
 */
package com.ralrobex.spaceplus.cleansdk.junk.dirscan;

import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.PathSplitter;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.StringList;
import com.ralrobex.spaceplus.cleansdk.junk.core.PathEngine;
import com.ralrobex.spaceplus.cleansdk.util.CacheKeys;
import com.ralrobex.spaceplus.cleansdk.util.DirListCache;
import com.ralsadex.framework.log.NLog;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

import space.meter.FileEntry;
import space.meter.TaskInfo;
import space.meter.model.data.route.RouteSettings;
import space.meter.util.hash.PathDigests;

public class JunkDirScanner {
    private static final String TAG = JunkDirScanner.class.getSimpleName();

    public static Collection<String> collectPaths(Collection<FileEntry> entries, PathEngine schema,
            PathFilter filter) {
        final String root = schema.getRootPath();
        // The extra 1 covers the separator after the root, so substring(rootLength) yields a
        // relative path with no leading separator: root "/sdcard" gives 8, and "/sdcard/a/b"
        // becomes "a/b".
        final int rootLength = root.length() + 1;

        TreeSet<String> lists = new TreeSet<String>();
        for (FileEntry entry : entries) {
            if (entry.status != 0) {
                continue;
            }

            // type 3: sub-paths are combined with the entry path; type 5: sub-directories are listed
            final int type = entry.info.type;
            if (type != 3 && type != 5) {
                continue;
            }

            if (type == 3) {
                appendCombined(schema, entry.path, entry.info.subPaths, lists);
            } else if (entry.info.type == 5) {
                scanSubdirs(root, rootLength, root + File.separator + entry.path,
                        entry.info.subPaths, lists, filter);
            }
        }

        // When no path is found the method returns null, not an empty collection, so callers must
        // check for null.
        Collection<String> paths = null;
        if (!lists.isEmpty()) {
            paths = new ArrayList<String>(lists.size());
            paths.addAll(lists);
        }

        return paths;
    }

    /**
     * Only dirName is set when hashSegments returns null. With one segment, key and names are both
     * that hash. Otherwise key is the hash of the whole path and names joins the segment hashes
     * with '+', for example segments h1, h2, h3 give "h1+h2+h3".
     */
    public static RouteSettings queryDirData(MessageDigest digest, final String dirname){
        RouteSettings dirData = new RouteSettings();
        NLog.d(TAG, "getDirQueryInnerData dirname = " + dirname);
        String[] names = PathDigests.hashSegments(digest, dirname);
        dirData.dirName = dirname;
        if (names != null){
            // This flag stays true only for the first segment, so no '+' is written before it.
            boolean dummy = true;
            if (names.length == 1){
                dirData.key = dirData.names = names[0];
            } else {
                dirData.key = PathDigests.hashPath(digest, dirname);
                StringBuilder builder = new StringBuilder();
                for (String name : names){
                    if (dummy){
                        dummy = false;
                    } else {
                        builder.append('+');
                    }
                    builder.append(name);
                }
                dirData.names = builder.toString();
            }
        }
        return dirData;
    }

    /**
     * Returns null when digest is null. Otherwise the entry gets a fresh TaskInfo, the given name,
     * relPath as its path and the hashed settings for relPath.
     */
    public static FileEntry newScanEntry(MessageDigest digest, final String relPath, String name){
        FileEntry fileEntry = null;
        if (digest != null){
            fileEntry = new FileEntry();
            RouteSettings dirData = queryDirData(digest, relPath);
            fileEntry.info = new TaskInfo();
            fileEntry.name = name;
            fileEntry.settings = dirData;
            fileEntry.path = relPath;
            //copy dirData to fileEntry
        }
        return fileEntry;
    }

    /**
     * The listing comes from DirListCache filtered by dirFilter; a null lookup adds nothing. When
     * inSystem is given, names whose CacheKeys form is in it are skipped. The only callers here
     * pass null.
     */
    private static void scanDirInto(File dir, int baseLength,
            DefaultEntryFilter dirFilter,
            TreeSet<String> inSystem,
            Collection<String> lists,
            PathFilter filter) {
        final String key = dir.getPath();
        PathSplitter splitter = DirListCache.lookup(key, dirFilter);
        if (splitter == null) {
            return;
        }

        StringList sublist = splitter.takeSecond();
        if (sublist != null) {
            for (int i = 0, count = sublist.size(); i < count; i++) {
                final String name = sublist.get(i);
                if (inSystem != null) {
                    String sKeyName = CacheKeys.toKey(name);
                    if (inSystem.contains(sKeyName)) {
                        continue;
                    }
                }
                final String path = new File(dir, name).getPath();
                // baseLength is the root length plus one, so each added path is relative to the
                // root and not to dir.
                final String relPath = path.substring(baseLength);
                if (!isExcluded(relPath, filter)) {
                    lists.add(relPath);
                }
            }
            // The list is cleared once read, and the splitter is released even when takeSecond
            // returns null.
            sublist.clear();
        }
        splitter.release();
    }

    /**
     * Returns false for a null or empty list. Combined paths that come back empty are skipped.
     */
    private static boolean appendCombined(PathEngine schema, String base, Collection<String> entries,
            Collection<String> output) {
        if (entries == null || entries.isEmpty()) {
            return false;
        }

        for (String entry : entries) {
            String path = schema.combinePath(base, entry);
            if (!TextUtils.isEmpty(path)) {
                output.add(path);
            }
        }

        return true;
    }

    /**
     * A "." entry lists base itself. Other names go into a TreeSet, so ["b", ".", "a", "b"] lists
     * base, then base/a, then base/b, each only once. Returns false for a null or empty list.
     */
    private static boolean scanSubdirs(String root, int rootLength, String base, Collection<String> entries,
            Collection<String> output, PathFilter filter) {
        if (entries == null || entries.isEmpty()) {
            return false;
        }

        boolean createParentDir = false;
        TreeSet<String> treeSet = null;
        for (String subdir : entries) {
            if (subdir.compareTo(".") == 0) {
                createParentDir = true;
            } else {
                if (treeSet == null) {
                    treeSet = new TreeSet<String>();
                }
                treeSet.add(subdir);
            }
        }

        // One directory-only filter is shared by every listing in this call.
        DefaultEntryFilter dirFilter = new DefaultEntryFilter();

        if (createParentDir) {
            File dir = new File(base);
            scanDirInto(dir, rootLength, dirFilter, null, output, filter);
        }

        if (treeSet != null) {
            for (String subdir : treeSet) {
                File dir = new File(base + File.separator + subdir);
                scanDirInto(dir, rootLength, dirFilter, null, output, filter);
            }
        }

        return true;
    }

    private static boolean isExcluded(String relPath, PathFilter filter) {
        // With no filter, nothing is excluded.
        if (filter == null) {
            return false;
        }

        return filter.matches(relPath);
    }

}
