package com.ralrobex.spaceplus.cleansdk.junk.init;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.base.db.DatabaseHelper;
import com.ralrobex.spaceplus.cleansdk.base.utils.db.DbState;

/**
 * The junk SDK's start-up: unpacks the rule databases shipped in the assets.
 */
public class JunkSdkInit {
    public static void init(Context context) {
        DbState.setReady(DatabaseHelper.initDatabase(context));
    }
}
