/*
 * Unpacks every .7z archive in the asset root into the app's database directory, skipping an
 * archive whose extracted file is already present. initDatabase runs extractArchives under a lock
 * shared by all callers and retries until it succeeds, at most three times. extractArchives
 * returns true only if at least one .7z asset exists and none failed to extract.
 */
package com.ralrobex.spaceplus.cleansdk.base.db;

import android.content.Context;
import android.content.res.AssetManager;

import com.ralrobex.spaceplus.cleansdk.util.FileUtils;
import com.hu.andun7z.AndUn7z;
import com.ralsadex.framework.log.NLog;

import java.io.File;
import java.io.IOException;

/**
 * Extracts the 7z database archives bundled in the assets.
 */
public class DatabaseHelper {
    private static Object lock = new Object();

    public static boolean initDatabase(Context context) {
        boolean ret = false;
        int retrycount = 0;
        // Each failed pass increments retrycount, so at most three passes run; a successful pass
        // leaves through the break below.
        while (retrycount < 3 && !ret) {
            // 串行同步线程，避免多线程解压
            synchronized (lock) {
                ret = extractArchives(context, ".db");
                NLog.i("DatabaseHelper", " initDBFile ret %s", ret);
                if (!ret) {
                    retrycount++;
                } else {
                    NLog.i("DatabaseHelper", " break ret %s", ret);
                    break;
                }
            }
        }
        return ret;
    }

    public static boolean extractArchives(Context context, String extension) {
        AssetManager mgr = context.getAssets();
        String[] assertFileLst = null;
        boolean result = false;
        try {
            assertFileLst = mgr.list("");
        } catch (IOException exception) {
            NLog.e("DatabaseHelper", "Failed to get asset file list!", exception);
        }
        // An unreadable or empty asset list counts as failure, so initDatabase tries again.
        if (assertFileLst == null || assertFileLst.length == 0) {
            return false;
        }

        for (String assertfile : assertFileLst) {
            if (assertfile.endsWith(".7z")) {
                // Only the parent of the database path is kept; it is the directory that receives
                // the archive's contents.
                String dstpath = context.getDatabasePath(assertfile).getParent();
                // The target is the archive name without its .7z suffix, so x.db.7z is checked as
                // <databases dir>/x.db, and an existing file marks that archive as done.
                if (!needsUpdate(dstpath + File.separator + assertfile.substring(0, assertfile.lastIndexOf(".7z")))) {
                    NLog.i("DatabaseHelper", " not need to update database!");
                    result = true;
                    continue;
                }

                NLog.d("DatabaseHelper", String.format("解压 %s 至 %s", assertfile, dstpath));
                try {
                    // unzipAsset returns true on success.
                    boolean failed = !AndUn7z.unzipAsset(context, assertfile, dstpath);

                    result = failed ? false : true;
                    NLog.i("DatabaseHelper", " 7z extractAssert ret %s", result);
                    if (failed) {
                        NLog.i("DatabaseHelper", "只要有失败,就直接跳出循环返回失败了");
                        break;
                    }
                } catch (Exception e) {
                    NLog.printStackTrace(e);
                    result = false;
                    break;
                } catch (Error e) {
                    NLog.printStackTrace(e);
                    result = false;
                    break;
                }
            }
        }
        NLog.i("DatabaseHelper", " last result ret %s", result);
        return result;
    }

    private static boolean needsUpdate(String dstpath) {
        return FileUtils.findFile(dstpath) == null;
    }
}
