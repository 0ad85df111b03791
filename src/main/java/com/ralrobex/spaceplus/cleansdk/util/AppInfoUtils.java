package com.ralrobex.spaceplus.cleansdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** An installed app's information, or null when it is not installed. */
public class AppInfoUtils {
    public static ApplicationInfo getAppInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
