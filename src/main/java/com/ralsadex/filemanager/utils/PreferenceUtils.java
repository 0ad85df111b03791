/*
 * Reads and writes typed values in the app's default SharedPreferences, fetching them for the
 * given context on each call. Setters use apply, so a read in the same process sees the new value
 * at once while the disk write may still be pending.
 */
package com.ralsadex.filemanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in its default shared preferences.
 */
public class PreferenceUtils {

    /**
     * Every accessor goes through here, so all keys share one default preferences file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The default comes back when the key is missing; a key stored with another type makes
     * SharedPreferences throw ClassCastException, which holds for each getter here.
     */
    public static String getPrefString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static float getPrefFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static void setPrefFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    /**
     * The setter for values that getPrefLong reads.
     */
    public static void setSettingLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Tells a stored value apart from a getter's default.
     */
    public static boolean hasKey(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void clearPreference(Context context, SharedPreferences sharedPreferences) {
        // Clears whichever preferences object is passed in, which need not be the default file.
        sharedPreferences.edit().clear().apply();
    }
}
