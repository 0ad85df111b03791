package com.ralrobex.spaceplus.cleansdk.base.module;

import android.content.Context;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The base of the SDK's server modules: the server's base URL is a setting, the "base_url" of
 * the "space_sdk" preferences (empty until it is set).
 */
public class BaseModule {
    public static final String PREFS_NAME = "space_sdk";
    public static final String KEY_BASE_URL = "base_url";

    protected String getBaseUrl() {
        return BaseApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_BASE_URL, "");
    }
}
