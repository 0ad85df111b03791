package com.ralrobex.spaceplus.cleansdk.base.db.contract;

import android.net.Uri;

/** The URIs of the SDK's providers. */
public class DbContract {
    public static final Uri APP_OPEN_FREQUENCY_URI = Uri.parse("content://MyAppUsedFreqProvider/app_open_frequency");
}
