package com.ralrobex.spaceplus.cleansdk.junk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The SDK's switches, by section and key, kept in the preferences "junk_switch_config"; a switch
 * never set reads as its default.
 */
public class SwitchConfig {

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("junk_switch_config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String section, String key, boolean defaultValue) {
        return prefs().getBoolean(section + "/" + key, defaultValue);
    }

    public static int getInt(String section, String key, int defaultValue) {
        return prefs().getInt(section + "/" + key, defaultValue);
    }
}
