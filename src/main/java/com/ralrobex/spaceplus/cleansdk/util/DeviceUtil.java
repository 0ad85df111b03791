/*
 * Gathers device identifiers and system facts from the platform, and returns an empty string where
 * an identifier is not available.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/** The device's identity and system, as the analytics report them. */
public class DeviceUtil {
    /** The phone's IMEI, empty without the phone permission. */
    public static String getImei(Context context) {
        // Without the phone permission getDeviceId throws SecurityException, a RuntimeException,
        // which gives the empty string here.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // The setting can be null, which is mapped to an empty string like the IMEI.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getCpuCount() {
        // This is the number of processors available to the VM right now, which may vary while the
        // app runs.
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The SIM's country, else the locale's. */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM gives a lowercase code such as "us", while the locale fallback is uppercase such
        // as "US"; an empty SIM code also falls back to the locale.
        String country = tm == null ? null : tm.getSimCountryIso();
        return country == null || country.isEmpty() ? Locale.getDefault().getCountry() : country;
    }

    public static String getSdkVersion() {
        // The API level as text, for example "29".
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
