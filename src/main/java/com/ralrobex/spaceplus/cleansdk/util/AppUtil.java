package com.ralrobex.spaceplus.cleansdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/** The host application as the SDK sees it. */
public class AppUtil {
    /** The junk scan runs its tasks one at a time when set, else two at once. */
    public static boolean useSimpleTaskBus = false;

    public static String getPackageName() {
        return BaseApplication.getContext().getPackageName();
    }

    /** The type of the active network (ConnectivityManager.TYPE_*), -1 when offline. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
