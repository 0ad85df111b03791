/*
 * Declares a base module type whose only member is a log tag set to the class's simple name.
 */
package com.ralrobex.spaceplus.cleansdk.appmgr.base;

import com.ralrobex.spaceplus.cleansdk.base.module.BaseModule;

public class UsedFreqBase extends BaseModule {
    public static String TAG = UsedFreqBase.class.getSimpleName();
}
