/*
 * Returns database file names stored in a private SharedPreferences file, falling back to
 * PrefsDefaults when a key has never been written. One shared instance is created lazily. Each
 * getter reads one key and logs the name it returns.
 */
package com.ralrobex.spaceplus.cleansdk.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralsadex.framework.log.NLog;

public class DbVersionPrefs {
    public static final String logTag = DbVersionPrefs.class.getSimpleName();
    private SharedPreferences prefs;
    /**
     * volatile lets double-checked locking publish a fully constructed instance to other threads.
     */
    private static volatile DbVersionPrefs instance;
    public static DbVersionPrefs getInstance() {
        if (null == instance) {
            synchronized (DbVersionPrefs.class) {
                // This second check stops two threads that both saw null from creating two
                // instances.
                if (null == instance) {
                    instance = new DbVersionPrefs();
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        // Loaded on first use, so the application context must exist by then. This check takes no
        // lock.
        if (null== prefs) {
            prefs = SpaceApplication.getContext().getSharedPreferences("DB_VERSION_SP_NAME", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public String getAdvDescDbName() {
        // Example: if adv_desc was never stored, this returns PrefsDefaults.ADV_DESC_DB_NAME. Each
        // getter below follows the same pattern with its own key.
        String advDesc = getPrefs().getString("adv_desc", PrefsDefaults.ADV_DESC_DB_NAME);
        NLog.d(logTag, "advDescDbName = %s", advDesc);
        return advDesc;
    }

    public String getAdvPathDbName() {
        String advPathDbName = getPrefs().getString("adv_path", PrefsDefaults.ADV_PATH_DB_NAME);
        NLog.d(logTag, "advPathDbName = %s", advPathDbName);
        return advPathDbName;
    }

    public String getResidualDirHfDbName() {
        String residualDirHfDbName = getPrefs().getString("residual_dir_hf", PrefsDefaults.RESIDUAL_DIR_HF_DB_NAME);
        NLog.d(logTag, "residualDirHfDbName = %s", residualDirHfDbName);
        return residualDirHfDbName;
    }

    public String getResidualDirCacheDbName() {
        String residualDirCacheDbName = getPrefs().getString("residual_dir_cache", PrefsDefaults.RESIDUAL_DIR_CACHE_DB_NAME);
        NLog.d(logTag, "residualDirCacheDbName = %s", residualDirCacheDbName);
        return residualDirCacheDbName;
    }

    public String getResidualPkgCacheDbName() {
        String residualPkgCacheDbName = getPrefs().getString("residual_pkg_cache", PrefsDefaults.RESIDUAL_PKG_CACHE_DB_NAME);
        NLog.d(logTag, "residualPkgCacheDbName = %s", residualPkgCacheDbName);
        return residualPkgCacheDbName;
    }

    public String getPkgCacheHfDbName() {
        String pkgCacheHfDbName = getPrefs().getString("pkg_cache_hf", PrefsDefaults.PKG_CACHE_HF);
        NLog.d(logTag, "pkgCacheHfDbName = %s", pkgCacheHfDbName);
        return pkgCacheHfDbName;
    }

    public String getPkgCacheDbName() {
        String pkgCacheDbName = getPrefs().getString("pkg_cache", PrefsDefaults.PKG_CACHE);
        NLog.d(logTag, "pkgCacheDbName = %s", pkgCacheDbName);
        return pkgCacheDbName;
    }

}
