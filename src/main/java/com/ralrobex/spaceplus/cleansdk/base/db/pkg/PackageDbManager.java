/*
 * Keeps one instance of packageinquery.db on the application context. insertAll hands each batch
 * to RouteDbManager's static insertAll, so both databases batch rows in the same
 * single-transaction way.
 */
package com.ralrobex.spaceplus.cleansdk.base.db.pkg;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralrobex.spaceplus.cleansdk.base.db.DbWrapper;
import com.ralrobex.spaceplus.cleansdk.base.db.route.RouteDbManager;

/**
 * The database of the packages that cloud queries answered: table packageinquery.
 */
public class PackageDbManager extends DbWrapper {
    private static PackageDbManager instance;

    private PackageDbManager() {
        super(SpaceApplication.getAppContext());
    }

    public static synchronized PackageDbManager getInstance() {
        if (instance == null) {
            instance = new PackageDbManager();
        }
        return instance;
    }

    @Override
    public String getDbName() {
        return "packageinquery.db";
    }

    @Override
    public int getDbVersion() {
        return 1;
    }

    @Override
    public void createTables(SQLiteDatabase db) {
        // There is no IF NOT EXISTS because this runs only from onCreate, when the file is new and
        // has no tables.
        db.execSQL("CREATE TABLE packageinquery (packageid INTEGER, package TEXT, time INTEGER, routes TEXT)");
    }

    public void insertAll(String table, String nullColumnHack, ContentValues[] rows) {
        // getDatabase opens the file, creating it on first use, before the batch starts.
        RouteDbManager.insertAll(getDatabase(), table, nullColumnHack, rows);
    }
}
