package com.ralsadex.filemanager.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.ralsadex.filemanager.BaseApplication;

/**
 * Facts of the device and of the installed app.
 */
public class DeviceUtil {

    /** Fills out[0] with the screen width and out[1] with its height, in pixels. */
    public static void getScreenWidthAndHeight(int[] out) {
        DisplayMetrics metrics = BaseApplication.getContext().getResources().getDisplayMetrics();
        out[0] = metrics.widthPixels;
        out[1] = metrics.heightPixels;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
