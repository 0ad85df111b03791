/*
 * Keeps one lazily created instance whose methods each forward their arguments unchanged to the
 * PreferenceUtils static method of the same name. It holds no preference data of its own; the
 * context passed in with each call decides where values are read and written.
 */
package com.ralsadex.filemanager.data.bizz;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.filemanager.utils.PreferenceUtils;

public class PreferHelper {
    private static PreferHelper sInstance;

    private PreferHelper() {
        super();
    }

    /**
     * Created on the first call and reused after; the check-then-create isn't synchronized.
     */
    public static PreferHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PreferHelper();
        }
        return sInstance;
    }

    public String getPrefString(Context context, String key, String defValue) {
        return PreferenceUtils.getPrefString(context, key, defValue);
    }

    public void setPrefString(Context context, String key, String value) {
        PreferenceUtils.setPrefString(context, key, value);
    }

    public boolean getPrefBoolean(Context context, String key,
                                  boolean defValue) {
        return PreferenceUtils.getPrefBoolean(context, key, defValue);
    }

    public boolean hasKey(Context context, String key) {
        return PreferenceUtils.hasKey(context, key);
    }

    public void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceUtils.setPrefBoolean(context, key, value);
    }

    public void setPrefInt(Context context, String key, int value) {
        PreferenceUtils.setPrefInt(context, key, value);
    }

    public int getPrefInt(Context context, String key, int defValue) {
        return PreferenceUtils.getPrefInt(context, key, defValue);
    }

    public void setPrefFloat(Context context, String key, float value) {
        PreferenceUtils.setPrefFloat(context, key, value);
    }

    public float getPrefFloat(Context context, String key, float defValue) {
        return PreferenceUtils.getPrefFloat(context, key, defValue);
    }

    /**
     * JunkManager stores the combined clean size here under "cleanResult"; getPrefLong is the
     * matching read.
     */
    public void setSettingLong(Context context, String key, long value) {
        PreferenceUtils.setSettingLong(context, key, value);
    }

    /**
     * Returns defValue when the key isn't stored, as far as PreferenceUtils follows
     * SharedPreferences.
     */
    public long getPrefLong(Context context, String key, long defValue) {
        return PreferenceUtils.getPrefLong(context, key, defValue);
    }

    public void clearPreference(Context context, SharedPreferences sharedPreferences) {
        PreferenceUtils.clearPreference(context, sharedPreferences);
    }

}
