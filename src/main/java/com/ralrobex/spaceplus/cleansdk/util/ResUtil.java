package com.ralrobex.spaceplus.cleansdk.util;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/** The SDK's strings, read from the application's resources. */
public class ResUtil {
    public static String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }
}
