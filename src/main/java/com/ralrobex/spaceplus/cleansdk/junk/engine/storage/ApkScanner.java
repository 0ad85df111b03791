/*
 * Builds APKModel records for APK files on storage. Each model starts from the file's size, path
 * and modification time. Package details are copied from a cached record when the file is
 * unchanged; otherwise they are read from the archive through PackageManager. The package is then
 * compared with installed packages to set install state and type. init must run first to load
 * installed packages and the cache database. The build methods load the path cache lazily. save
 * writes the cache back with the paths added in this run, and cancel stops a refresh that is in
 * progress.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.R;
import com.ralrobex.spaceplus.cleansdk.base.db.apk.cache.ApkCacheProvider;
import com.ralrobex.spaceplus.cleansdk.base.utils.system.PackageInfoLoader;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.ApkParseData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkScanner {
  public static final String TAG = ApkScanner.class.getSimpleName();
  private static int processId = android.os.Process.myPid();
  private int threadId = android.os.Process.myTid();
  /**
   * Maps a path to its cached model. It is loaded from the database on the first build call, or
   * starts empty when nothing is loaded.
   */
  private ArrayMap<String, APKModel> apkCache = null;
  /**
   * Paths whose model was added or changed during this run. It stays null until the first change
   * and is passed to saveAll.
   */
  private List<String> newPaths = null;
  private boolean cancelled = false;

  private Context context = null;
  private List<PackageInfo> packageInfos = null;
  private ApkCacheProvider database = null;

  public ApkScanner(Context context) {
    this.context = context;
  }

  /**
   * Two models match only when path, size and modification time are all equal. A missing cache
   * entry gives false, so refreshStatus treats it as modified.
   */
  private boolean isSameFile(APKModel newFile, APKModel cacheFile) {
    if ((newFile == null) || (cacheFile == null)) {
      return false;
    }

    return (newFile.getPath().equals(cacheFile.getPath())
        && newFile.getSize() == cacheFile.getSize()
        && newFile.getModifyTime() == cacheFile.getModifyTime());
  }

  private boolean isEligiblePath(String filePath) {

    return true;
  }


  private void releaseFile(String filePath) {
  }

  // read package info
  private boolean fillPackageInfo(APKModel apkModel) throws PackageManager.NameNotFoundException {
    boolean bSuccess = false;

    try {
      PackageManager packageManager = context.getApplicationContext().getPackageManager();
      PackageInfo pkgInfo = packageManager.getPackageArchiveInfo(apkModel.getPath(), 0);

      if (pkgInfo != null) {
        final ApplicationInfo applicationInfo = pkgInfo.applicationInfo;

        // Pointing both source paths at the archive file lets loadLabel resolve the label from the
        // uninstalled APK's own resources.
        applicationInfo.sourceDir = apkModel.getPath();
        applicationInfo.publicSourceDir = apkModel.getPath();

        if (null != applicationInfo) {
          apkModel.setPackageName(applicationInfo.packageName);
        }

        final CharSequence emTitle = applicationInfo.loadLabel(packageManager);

        if (emTitle == null) {
          return bSuccess;
        }

        apkModel.setTitle(emTitle.toString());
        apkModel.setVersion(pkgInfo.versionName);
        apkModel.setVersionCode(pkgInfo.versionCode);
      }

      bSuccess = true;
    } catch (OutOfMemoryError e) {
    }

    return bSuccess;
  }

  private void fixAlipayTitle(APKModel apkModel) {
    if (apkModel == null || TextUtils.isEmpty(apkModel.getTitle())) {
      return;
    }

    if (apkModel.getTitle().compareToIgnoreCase("com.alipay.mobile.command.logMonitor") == 0) {
      apkModel.setTitle(context.getString(R.string.apk_title_alipay_plugin));
    }
  }

  /**
   * Any exception while building gives a null result instead of propagating.
   */
  public APKModel parseApk(ApkParseData apkParseData) {
    APKModel apkModel = null;

    if (isEligiblePath(apkParseData.getApkParseDataFile().getAbsolutePath())) {
      try {
        apkModel = buildModel(apkParseData);
      } catch (Exception ignore) {
      }

      releaseFile(apkParseData.getApkParseDataFile().getAbsolutePath());
    }
    return apkModel;
  }

  public APKModel parseFile(File file) {
    APKModel apkModel = null;

    if (isEligiblePath(file.getAbsolutePath())) {
      try {
        apkModel = buildModelFromFile(file);
      } catch (Exception ignore) {
      }

      releaseFile(file.getAbsolutePath());
    }

    return apkModel;
  }

  /**
   * The early return leaves the cancelled flag untouched; it is cleared only after a load
   * succeeds.
   */
  public boolean init() {
    if (context == null) {
      return false;
    }

    if (packageInfos != null && database != null) {
      return true;
    }

    try {
      if (packageInfos == null) {
        packageInfos = PackageInfoLoader.getInstance().getInstalledPackages();
      }

      if (database == null) {
        database = ApkCacheProvider.getInstance();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    cancelled = false;

    return true;
  }

  /**
   * Requires apkCache to be loaded first, as the build methods do. Worked example: archive
   * versionCode 10 against installed 12 gives status 0, and 14 gives 2. With equal codes, the
   * versionName decides: "1.2" against "1.2" gives 1, and "1.3" against "1.2" gives 2. An
   * exception is printed, and the method still returns true.
   */
  @SuppressWarnings({"rawtypes", "unchecked"}) public boolean refreshStatus(APKModel apkModel) {

    try {
      int installStatus = 0;
      boolean hasFinded = false;
      APKModel cacheModel = apkCache.get(apkModel.getPath());
      final boolean isModified = !isSameFile(apkModel, cacheModel);

      if (cacheModel != null && !isModified) {
        apkModel.setTitle(cacheModel.getTitle());
        apkModel.setVersion(cacheModel.getVersion());
        apkModel.setVersionCode(cacheModel.getVersionCode());
        apkModel.setPackageName(cacheModel.getPackageName());
      } else {
        if (!fillPackageInfo(apkModel)) {
          return false;
        }
      }

      fixAlipayTitle(apkModel);

      if (cancelled) {
        return false;
      }

      if (TextUtils.isEmpty(apkModel.getPackageName())) {

        return false;
      }

      if (packageInfos != null) {
        for (PackageInfo installPackageInfo : packageInfos) {
          if (cancelled) {
            break;
          }

          if (installPackageInfo.applicationInfo.packageName.equals(apkModel.getPackageName())) {
            hasFinded = true;

            apkModel.setAppVersionCode(installPackageInfo.versionCode);
            if (apkModel.getVersionCode() < installPackageInfo.versionCode) {
              installStatus = 0;
            } else if (apkModel.getVersionCode() > installPackageInfo.versionCode) {
              installStatus = 2;
            } else if (nonNull(apkModel.getVersion()).compareToIgnoreCase(
                nonNull(installPackageInfo.versionName)) == 0) {
              installStatus = 1;
            } else if (nonNull(apkModel.getVersion()).compareToIgnoreCase(
                nonNull(installPackageInfo.versionName)) < 0) {
              installStatus = 0;
            } else {
              installStatus = 2;
            }

            break;
          }
        }

        // Changed models are stored only when installed packages were loaded. This keeps cache
        // writes tied to a completed comparison.
        if (isModified) {
          if (newPaths == null) {
            newPaths = new ArrayList<String>();
          }
          apkCache.put(apkModel.getPath(), apkModel);
          newPaths.add(apkModel.getPath());
        }

        if (cancelled) {
          return false;
        }

      }

      apkModel.setInstalledByApkName(hasFinded);

      if (!hasFinded) {
        // No installed package with the same name sets type 4 and no install status; a match sets
        // type 2 and the computed status.
        apkModel.type = 4;
      } else {
        apkModel.setApkInstallStatus(installStatus);
        apkModel.type = 2;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return true;
  }

  /**
   * Zero-length files give null. The white-list flags, display type and check type are copied from
   * the parse data before the refresh.
   */
  public APKModel buildModel(ApkParseData apkParseData) {
    APKModel apkModel = null;
    File file = apkParseData.getApkParseDataFile();
    if (apkCache == null) {
      if (database != null) {
        apkCache = database.queryAll();
      }
      if (apkCache == null) {
        apkCache = new ArrayMap<String, APKModel>();
      }
    }

    if (file.length() > 0) {
      APKModel temp = new APKModel();
      temp.setSize(file.length());
      temp.setPath(file.getAbsolutePath());
      temp.setFileName(file.getName());
      temp.setModifyTime(file.lastModified());

      temp.setIsWhiteFile(apkParseData.getApkParseDataWhiteInfo().getIsWhiteFile());
      temp.setDisplayType(apkParseData.getApkParseDataWhiteInfo().getDisplayType());
      temp.setCheckType(apkParseData.getApkParseDataWhiteInfo().getCheckType());

      if (refreshStatus(temp)) {
        apkModel = temp;
      }
    }
    return apkModel;
  }

  /**
   * Same as buildModel, but with no white-list info, so those fields keep their defaults.
   */
  public APKModel buildModelFromFile(File file) {
    APKModel apkModel = null;
    if (apkCache == null) {
      if (database != null) {
        apkCache = database.queryAll();
      }
      if (apkCache == null) {
        apkCache = new ArrayMap<String, APKModel>();
      }
    }

    if (file.length() > 0) {
      APKModel temp = new APKModel();
      temp.setSize(file.length());
      temp.setPath(file.getAbsolutePath());
      temp.setFileName(file.getName());
      temp.setModifyTime(file.lastModified());

      if (refreshStatus(temp)) {
        apkModel = temp;
      }
    }

    return apkModel;
  }

  /**
   * Lets a null version name compare as an empty string in refreshStatus.
   */
  private static String nonNull(String value) {
    return value == null ? "" : value;
  }

  public boolean isDatabaseReady() {
    return (database != null && database.ready);
  }

  /**
   * Sends the whole cache together with only the new paths. newPaths is null when nothing changed.
   */
  public void save() {
    if (database != null) {
      database.saveAll(apkCache, newPaths);
    }
  }

  public void cancel() {
    cancelled = true;
  }
}
