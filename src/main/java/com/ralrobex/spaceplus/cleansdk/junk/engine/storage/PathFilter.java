/*
 * Decides whether a storage path should be scanned by first stripping the mounted-volume prefix
 * and then applying three exclusion tests: hidden or system-like folders, paths listed in the
 * adv_clean_path database table, and paths ApkFileChecker reports. The mounted volume list is
 * fetched once and kept for the life of the singleton, and each test can be switched off by its
 * flag.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import android.database.Cursor;
import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.base.db.provider.DbProvider;
import com.ralrobex.spaceplus.cleansdk.base.utils.db.DbState;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.StorageList;
import com.ralrobex.spaceplus.cleansdk.util.CacheKeys;
import com.ralrobex.spaceplus.cleansdk.util.IoUtils;
import com.ralrobex.spaceplus.cleansdk.util.path.PathHelper;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;

public class PathFilter {

    private static PathFilter instance = null;

    /**
     * Each flag starts true; shouldScan applies a test only while its flag is set.
     */
    private boolean skipHidden = true;
    private boolean skipAdvPaths = true;
    private boolean skipWhitelist = true;

    private StorageList storageList;
    private ArrayList<String> mountedPaths;

    private PathFilter() {
    }

    public static PathFilter getInstance() {
        if (instance == null) {
            instance = new PathFilter();
        }
        return instance;
    }

    /**
     * Returns the part after prefix and its separator, an empty string when path equals prefix,
     * null when path does not start with prefix, and path itself for a blank prefix:
     * "/storage/emulated/0/DCIM/a" minus "/storage/emulated/0" gives "DCIM/a".
     */
    private String removePrefix(String path, String prefix) {
        String result = null;
        if (TextUtils.isEmpty(path)) {
            result = null;
        } else if (TextUtils.isEmpty(prefix)) {
            result = path;
        } else {
            if (path.startsWith(prefix)) {
                result = path.length() > prefix.length() ? path.substring(prefix.length() + 1) : "";
            }
        }
        return result;
    }

    private String stripVolume(String path) {
        if (this.storageList == null) {
            this.storageList = new StorageList();
        }
        if (mountedPaths == null) {
            mountedPaths = storageList.getMountedVolumePaths();
        }
        // The first volume that prefixes the path wins; an unmatched path comes back unchanged.
        for (String volumePath : mountedPaths) {
            String withoutVolume = removePrefix(path, volumePath);
            if (withoutVolume != null) {
                path = withoutVolume;
                break;
            }
        }
        return path;
    }

    private String stripSuffix(String path) {
        String result = path;
        int suffixIndex;
        // Cuts at the first plus sign after position 0, so "a/b+c" becomes "a/b" while a leading
        // plus is kept.
        if (!TextUtils.isEmpty(result) && (suffixIndex = result.indexOf("+", 1)) >= 0) {
            return result.substring(0, suffixIndex);
        }
        return result;
    }

    private boolean isHiddenPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            return (path.startsWith(".") ||
                    CacheKeys.normalize(path).startsWith("download/") ||
                    CacheKeys.normalize(path).startsWith("android/data/"));
        }
        return false;
    }

    private boolean isAdvPath(String path) {
        return queryAdvPath(path);
    }

    private boolean queryAdvPath(String path) {
        boolean success = false;
        if (path != null) {
            path = PathHelper.normalize(path);

            // Without a ready database the path is never treated as listed.
            if (DbState.isReady(false)) {
                String sql = String.format("select %s from %s where %s like ? ", "path", "adv_clean_path", "path", stripSuffix(path));
                DbProvider db = DbProvider.getInstance();
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(sql, new String[]{stripSuffix(path)});
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String dbPath = cursor.getString(cursor.getColumnIndex("path"));
                            if (!TextUtils.isEmpty(dbPath)) {
                                // A row matches when its stored path occurs anywhere inside the
                                // normalized path, not only as a prefix.
                                if (path.indexOf(dbPath) != -1) {
                                    success = true;
                                    break;
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    NLog.printStackTrace(e);
                } finally {
                    IoUtils.closeQuietly(cursor);
                }
            }
        }
        return success;
    }

    public boolean shouldScan(String path) {
        path = stripVolume(path);
        // Relative paths with no slash, such as a top-level folder name, skip every test and are
        // scanned. The tests short-circuit in order, so the database query runs only for paths
        // that are not hidden.
        if (path == null || path.indexOf("/") != -1) {
            if (skipHidden && isHiddenPath(path) ||
                    skipAdvPaths && isAdvPath(path) ||
                    skipWhitelist && ApkFileChecker.getInstance().hasNonBackupApk(path)) {
                return false;
            }
        }
        return true;
    }
}
