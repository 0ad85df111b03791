/*
 * Lazily builds one helper for database id 2 through DbHelperFactory and runs raw queries on it.
 * The caller gets the open cursor and must close it.
 */
package com.ralrobex.spaceplus.cleansdk.base.db.provider;

import android.database.Cursor;

import com.ralrobex.spaceplus.cleansdk.base.db.DbWrapper;
import com.ralrobex.spaceplus.cleansdk.base.db.helper.DbHelperFactory;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/** Queries on the ad-path rule database, the one that CleanPathContentProvider serves. */
public class DbProvider {
    private static DbProvider instance;
    private final DbWrapper database;

    private DbProvider(DbWrapper database) {
        this.database = database;
    }

    public static synchronized DbProvider getInstance() {
        if (instance == null) {
            // The file name for id 2 comes from DbVersionPrefs when this helper first opens its
            // database.
            instance = new DbProvider(DbHelperFactory.create(BaseApplication.getContext(), 2));
        }
        return instance;
    }

    public Cursor rawQuery(String sql, String[] args) {
        return database.getDatabase().rawQuery(sql, args);
    }
}
