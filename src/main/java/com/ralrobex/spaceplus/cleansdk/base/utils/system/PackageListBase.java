/*
 * Lists installed packages directly through the owning PackageManagerHelper, using the package
 * manager taken from its context; PackageListCache extends it to keep a list between calls.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.system;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

class PackageListBase {
    final PackageManagerHelper owner;
    PackageManager packageManager;

    PackageListBase(PackageManagerHelper owner) {
        this.owner = owner;
        this.packageManager = owner.context.getPackageManager();
    }

    public List<PackageInfo> getInstalledPackages() {
        return this.owner.queryInstalledPackages(this.packageManager, 0);
    }

    /**
     * Does nothing here; the caching subclass overrides it to drop an entry from its stored list.
     */
    public void removePackage(String packageName) {

    }
}
