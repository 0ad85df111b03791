/*
 * Wraps PackageManager.getInstalledPackages so that a RuntimeException from the call is logged and
 * turned into a null list, which callers must check.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralsadex.framework.log.NLog;

import java.util.List;

/** Asks the package manager for the installed packages; null when it fails. */
class PackageManagerHelper {
    static final String TAG = "PackageManagerHelper";
    final Context context;

    PackageManagerHelper(Context context) {
        this.context = context;
    }

    /**
     * The caller passes in the package manager, and the flags go to it unchanged.
     */
    List<PackageInfo> queryInstalledPackages(PackageManager packageManager, int flags) {
        try {
            return packageManager.getInstalledPackages(flags);
        } catch (RuntimeException e) {
            NLog.printStackTrace(e);
            return null;
        }
    }
}
