package com.ralrobex.spaceplus.cleansdk.util;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The id that this app gives its rule queries: its package name.
 */
public class QueryParamUtils {

    public static String getParam() {
        return BaseApplication.getContext().getPackageName();
    }
}
