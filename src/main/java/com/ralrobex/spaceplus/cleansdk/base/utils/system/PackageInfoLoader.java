package com.ralrobex.spaceplus.cleansdk.base.utils.system;

import android.content.pm.PackageInfo;

import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.List;

/**
 * Reads the installed packages from the package manager.
 */
public class PackageInfoLoader {

    private static final PackageInfoLoader INSTANCE = new PackageInfoLoader();

    public static PackageInfoLoader getInstance() {
        return INSTANCE;
    }

    public List<PackageInfo> getInstalledPackages() {
        return BaseApplication.getContext().getPackageManager().getInstalledPackages(0);
    }
}
