/*
 * Keeps a copy of the installed-package list and patches it from package monitor events instead of
 * querying again. getInstalledPackages always queries afresh, stores the result and hands back a
 * copy, so callers cannot change the stored list. Until that first load the list is null, and
 * every add, refresh or remove request does nothing. Every read and write of the list runs while
 * holding this object's monitor, and the nested locking between the private helpers is reentrant.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.system;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ralrobex.spaceplus.cleansdk.base.utils.monitor.MonitorCallback;
import com.ralrobex.spaceplus.cleansdk.base.utils.monitor.MonitorManager;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PackageListCache extends PackageListBase implements MonitorCallback {

    private int STATE_IDLE = 0;
    private int STATE_READY = 1;
    private int STATE_LOADED = 2;

    private int state = STATE_IDLE;
    private List<PackageInfo> packageList = null;

    PackageListCache(PackageManagerHelper owner) {
        super(owner);
    }

    /**
     * Moves the entry to the end of the list: remove first drops any element equal to the given
     * info, so an equal entry is not stored twice.
     */
    private void updatePackage(PackageInfo packageInfo) {
        synchronized (this) {
            if (this.packageList != null) {
                if (packageInfo != null) {
                    this.packageList.remove(packageInfo);
                    this.packageList.add(packageInfo);
                }
            }
        }
    }

    /**
     * Looks the package up with flags 0; if the lookup throws, for example for a package that is
     * no longer installed, the list is left unchanged.
     */
    private void updatePackageByName(String packageName) {
        synchronized (this) {
            if (packageName != null && this.packageList != null) {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = this.packageManager.getPackageInfo(packageName, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    packageInfo = null;
                }
                if (packageInfo != null) {
                    this.updatePackage(packageInfo);
                }
            }
        }
    }

    /**
     * Drops the old entry by name before fetching the current info, so a reinstalled package ends
     * up with one up-to-date entry.
     */
    private void refreshPackage(String packageName) {
        this.removePackage(packageName);
        this.updatePackageByName(packageName);
    }

    /**
     * The package name is the scheme-specific part of the intent data, e.g.
     * package:com.example.app gives com.example.app. A removal that is part of a replace is
     * ignored, since the following added event with EXTRA_REPLACING refreshes the entry. Always
     * returns 0.
     */
    @Override
    public int onEvent(int eventType, Object target, Object extra) {
        if (eventType == MonitorManager.typePackageAdded) {
            Intent intent = (Intent) extra;
            // update the package
            String wholePackageName = intent.getData().getSchemeSpecificPart();
            boolean replace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (replace) {
                this.refreshPackage(wholePackageName);
            } else {
                this.updatePackageByName(wholePackageName);
            }
        } else if (eventType == MonitorManager.typePackageRemoved) {
            Intent intent = (Intent) extra;
            // update the package
            boolean replace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            String wholePackageName = intent.getData().getSchemeSpecificPart();
            if (!replace) {
                this.removePackage(wholePackageName);
            }
        }
        return 0;
    }

    @Override
    public List<PackageInfo> getInstalledPackages() {
        synchronized (this) {
            // Replaces the stored list with a fresh query on each call, so any earlier event
            // patches are superseded.
            this.packageList = this.owner.queryInstalledPackages(this.packageManager, 0);
            if (this.packageList != null) {
                NLog.d(PackageManagerHelper.TAG, "PMCacheableWrapper getInstalledPackagesNoThrow mPkgList size = " + this.packageList.size());
            }

            this.state = this.STATE_LOADED;
            List<PackageInfo> packageInfos = null;
            if (this.packageList != null) {
                packageInfos = new ArrayList<PackageInfo>();
                packageInfos.addAll(this.packageList);
            }

            return packageInfos;
        }
    }

    @Override
    public void removePackage(String packageName) {
        synchronized (this) {
            // Removes only the first entry whose packageName matches; null entries are skipped.
            if (packageName != null && this.packageList != null) {
                Iterator<PackageInfo> it = this.packageList.iterator();
                PackageInfo matchPackageInfo = null;
                while (it.hasNext()) {
                    PackageInfo packageInfo = it.next();
                    if (packageInfo != null) {
                        if (packageName.equals(packageInfo.packageName)) {
                            matchPackageInfo = packageInfo;
                            break;
                        }
                    }
                }

                if (matchPackageInfo != null) {
                    this.packageList.remove(matchPackageInfo);
                }
            }
        }
    }
}
