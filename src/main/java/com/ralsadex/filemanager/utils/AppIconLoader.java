/*
 * Loads app icons into image views off the main thread. Every request runs on one shared worker
 * thread, in submission order, and its result goes back to the main thread through a Handler on
 * the main looper. mActions maps each view to its latest LoadIconAction. A request is therefore
 * checked for cancellation both before the icon is loaded and again before it is shown. When no
 * icon can be read, the package manager's default activity icon is passed to fail instead.
 */
package com.ralsadex.filemanager.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ralsadex.filemanager.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the icon of an installed package, or of an APK file, on a worker thread and sets it on
 * the view. A newer load into the same view cancels the one before.
 */
public class AppIconLoader {
    private static AppIconLoader sInstance;
    /**
     * A single worker, so icon loads run one after another in the order they were submitted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys let an entry be dropped once its view is no longer referenced anywhere else.
     */
    private final Map<View, LoadIconAction> mActions = new WeakHashMap<>();

    public static synchronized AppIconLoader getInstance() {
        if (sInstance == null) {
            sInstance = new AppIconLoader();
        }
        return sInstance;
    }

    public void loadInto(ImageView view, String pathOrPkg, boolean isPkgName) {
        LoadIconAction old = mActions.get(view);
        if (old != null) {
            old.cancel();
        }
        // The action holds the view only weakly, so a queued load does not keep a discarded view
        // alive.
        final LoadIconAction action = new LoadIconAction(new WeakReference<View>(view), pathOrPkg, isPkgName);
        mActions.put(view, action);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Skips the package manager work when a newer request for the same view came in
                // while this one waited in the queue.
                if (action.isCanceled()) {
                    return;
                }
                action.result = loadIcon(action.mActionName, action.isPkgName);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, because a newer request may have
                        // started while the icon was loading.
                        if (action.isCanceled()) {
                            return;
                        }
                        if (action.result != null) {
                            action.success();
                        } else {
                            action.fail(BaseApplication.getContext().getPackageManager().getDefaultActivityIcon());
                        }
                    }
                });
            }
        });
    }

    private Drawable loadIcon(String name, boolean isPkgName) {
        PackageManager pm = BaseApplication.getContext().getPackageManager();
        try {
            if (isPkgName) {
                return pm.getApplicationIcon(name);
            }
            PackageInfo info = pm.getPackageArchiveInfo(name, 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                // The parsed archive's sourceDir and publicSourceDir must point at the file, so
                // that loadIcon reads the icon from that APK.
                appInfo.sourceDir = name;
                appInfo.publicSourceDir = name;
                return appInfo.loadIcon(pm);
            }
        } catch (Exception e) {
            // an uninstalled package or an unreadable APK: fail() shows the default icon
        }
        // Reached when the archive could not be parsed or a call threw; the caller treats null as
        // failure.
        return null;
    }
}
