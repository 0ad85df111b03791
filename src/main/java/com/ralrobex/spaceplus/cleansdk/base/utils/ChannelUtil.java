/*
 * Looks up the app's own manifest meta-data through the package manager and turns any stored value
 * into a string with String.valueOf.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/** The distribution channel: the manifest's meta-data "CHANNEL", empty when it has none. */
public class ChannelUtil {
    public static String getChannel() {
        Context context = BaseApplication.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all, so it is checked
            // before the lookup; a numeric value such as 123 comes back as "123".
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
