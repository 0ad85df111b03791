/*
 * Sets up application-wide state when the process starts. onCreate stores the instance returned by
 * getInstance, reads an app key from the manifest meta-data and starts a background service with a
 * flag. It then initializes the junk SDK, debug logging, network monitoring and crash reporting,
 * in that order. getInstance returns null until onCreate has run.
 */
package com.ralrobex.spaceplus.cleansdk.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralrobex.spaceplus.cleansdk.base.strategy.SecularService;
import com.ralrobex.spaceplus.cleansdk.base.utils.CrashReporter;
import com.ralrobex.spaceplus.cleansdk.junk.init.JunkSdkInit;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.network.NetworkHelper;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;

public class SpaceApplication extends BaseApplication {
    private static SpaceApplication instance;
    private long initTime = 0;
    private String appKey = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = SpaceApplication.this;
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so the lookup is guarded;
            // appKey stays empty if the entry is absent or the package lookup fails.
            Object value = appInfo.metaData != null ? appInfo.metaData.get("SPACESDK_APP_KEY") : null;
            if (value != null) {
                appKey = String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        int flag = -1;
        SecularService.start(flag);

        initSdk(SpaceApplication.this);
    }

    public static SpaceApplication getInstance() {
        return instance;
    }

    private void initSdk(Context context) {
        JunkSdkInit.init(context);
        enableDebugLog();
        NetworkHelper.sharedHelper().registerNetworkSensor(context);

        // Crash reports go to a crash subdirectory under the app-specific external files
        // directory.
        String crashDir = context.getExternalFilesDir(null) + File.separator + "crash";
        CrashReporter.init(getApplicationContext(),crashDir);

    }

    private void enableDebugLog() {
        NLog.setDebug(true,2);

    }

}
