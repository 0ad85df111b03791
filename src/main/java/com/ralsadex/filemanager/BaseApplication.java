/*
 * Sets up the application: a database helper, a lifecycle watcher, quiet logging, a relaxed
 * main-thread policy, toasts and a crash handler. The watcher uses a flag in GlobalConstants to
 * record whether the junk-clean completion page exists. While that page exists, starting any other
 * BaseActivity pulls the page back to the front. The cache directory is overridden to prefer
 * external storage when it can be written.
 */
package com.ralsadex.filemanager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;

import butterknife.ButterKnife;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.common.GlobalConstants;
import com.ralsadex.filemanager.data.bizz.DBHelper;
import com.ralsadex.filemanager.ui.activity.CleanJunkScanCompleteActivity;
import com.ralsadex.filemanager.utils.CrashHandler;
import com.ralsadex.mvp.BaseActivity;
import com.ralsadex.mvp.SuperApplication;
import com.ralsadex.mvp.utils.ToastUtils;

import java.io.File;

/**
 * 应用级操作类
 */

public class BaseApplication extends SuperApplication {

    /**
     * Every activity in the process reports to this callback once it is registered in init; only
     * the created, started and destroyed events are used.
     */
    private Application.ActivityLifecycleCallbacks mCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // This flag is set here when the page is created and cleared in onActivityDestroyed,
            // so it is true only for the page's lifetime.
            if (activity instanceof CleanJunkScanCompleteActivity)
                GlobalConstants.getInstance().setJunkCompleteExsit(true);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The page itself is excluded so that it does not relaunch itself. Activities that are
            // not BaseActivity subclasses are ignored.
            if (!(activity instanceof CleanJunkScanCompleteActivity) && activity instanceof BaseActivity) {
                if (GlobalConstants.getInstance().isJunkCompleteExsit()) {
                    Intent intent = new Intent(BaseApplication.getContext(), CleanJunkScanCompleteActivity.class);
                    // NEW_TASK is required because the intent is started from the application
                    // context rather than an activity. REORDER_TO_FRONT brings the existing page
                    // forward instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof CleanJunkScanCompleteActivity)
                GlobalConstants.getInstance().setJunkCompleteExsit(false);
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        // init runs before the dev tools, so the database helper and callback are ready before the
        // crash handler and toasts are set up.
        init();
        initDevTools();
    }


    @Override
    public File getCacheDir() {
        File file = null;
        // Below Android M, storage permissions are granted at install time, so the external cache
        // can be tried without a runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            file = getStorageFile();
        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                file = getStorageFile();
            } else {
                file = super.getCacheDir();
            }
        }
        // This guarantees a non-null result: if the storage lookup gives nothing, the internal
        // cache directory is used.
        if (file == null)
            file = super.getCacheDir();
        return file;
    }

    private void init() {
        DBHelper.init(this);
        registerActivityLifecycleCallbacks(mCallback);
    }

    private void initDevTools() {
        // Turns off all logger output and ButterKnife debug logging.
        Logger.init().setLogLevel(LogLevel.NONE);
        ButterKnife.setDebug(false);
        disabledStrictMode();
        ToastUtils.register(sInstance);
        CrashHandler.init(new CrashHandler(getApplicationContext()));
    }

    private File getStorageFile() {
        File file = null;
        // The external cache is used only when the platform returns a directory and external
        // storage is currently mounted; otherwise the internal cache directory is used.
        if (getApplicationContext().getExternalCacheDir() != null && isExistSDCard()) {
            file = getApplicationContext().getExternalCacheDir();
        } else {
            file = super.getCacheDir();
        }
        return file;
    }

    private boolean isExistSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private void enabledStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }
    }

    /**
     * Sets the current thread's policy to one that allows disk reads and writes. Because onCreate
     * runs on the main thread, disk access there raises no StrictMode penalty.
     */
    private void disabledStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .permitDiskWrites()
                    .permitDiskReads()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }
    }

    /**
     * Static access to the application instance, used for example by the lifecycle callback to
     * build its intent.
     */
    public static Context getContext() {
        return sInstance;
    }



}
