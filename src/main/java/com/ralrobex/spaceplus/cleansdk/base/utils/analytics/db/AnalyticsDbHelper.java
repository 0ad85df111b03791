/*
 * Supplies the analytics store's file name and version 1 to the DbOpenHelper base class, which
 * opens the database from them.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.analytics.db;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.base.db.helper.DbOpenHelper;

public class AnalyticsDbHelper extends DbOpenHelper {
    public AnalyticsDbHelper(Context context) {
        super(context);
    }

    @Override
    public String getDbName() {
        return "analytics_name.db";
    }

    @Override
    public int getDbVersion() {
        return 1;
    }


}
