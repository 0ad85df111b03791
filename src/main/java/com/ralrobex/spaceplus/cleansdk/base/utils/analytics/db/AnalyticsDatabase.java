/*
 * Keeps one analytics database manager: the first getInstance call builds it from the application
 * object, and the private constructor hands DbCacheManager.init the helper that DbHelperFactory
 * returns.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.analytics.db;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralrobex.spaceplus.cleansdk.base.db.helper.DbCacheManager;
import com.ralrobex.spaceplus.cleansdk.base.db.helper.DbHelperFactory;

public class AnalyticsDatabase extends DbCacheManager {
    private static final String TAG = AnalyticsDatabase.class.getSimpleName();

    private static AnalyticsDatabase instance;

    private AnalyticsDatabase(Context context) {
        init(context, DbHelperFactory.create(context, 11));
    }

    public static AnalyticsDatabase getInstance() {
        if (instance == null) {
            instance = new AnalyticsDatabase(SpaceApplication.getInstance());
        }
        return instance;
    }

}
