package com.ralrobex.spaceplus.cleansdk.base.utils.system;

import android.content.pm.PackageInfo;

import com.ralrobex.spaceplus.cleansdk.base.utils.monitor.MonitorManager;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.List;

/**
 * Reads the installed packages through the package list cache, which the monitor's package
 * events keep up to date once it is made.
 */
public class PackageInfoLoader {

    private static final PackageInfoLoader INSTANCE = new PackageInfoLoader();
    private PackageListCache cache;

    public static PackageInfoLoader getInstance() {
        return INSTANCE;
    }

    public synchronized List<PackageInfo> getInstalledPackages() {
        if (cache == null) {
            cache = new PackageListCache(new PackageManagerHelper(BaseApplication.getContext()));
            MonitorManager.getInstance().register(MonitorManager.typePackageAdded, cache, 0);
            MonitorManager.getInstance().register(MonitorManager.typePackageRemoved, cache, 0);
        }
        return cache.getInstalledPackages();
    }
}
