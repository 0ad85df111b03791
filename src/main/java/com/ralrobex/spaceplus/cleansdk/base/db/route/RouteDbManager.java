/*
 * Keeps one instance of routeinquery.db, whose tables routeinquery and dirlanginquery are made on
 * first open. Its static insertAll also serves PackageDbManager, so rows for either database are
 * batched in one transaction each.
 */
package com.ralrobex.spaceplus.cleansdk.base.db.route;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralrobex.spaceplus.cleansdk.base.db.DbWrapper;

/**
 * The database of the folder routes that cloud queries answered: table routeinquery, and
 * dirlanginquery with their texts per language.
 */
public class RouteDbManager extends DbWrapper {
    private static RouteDbManager instance;

    private RouteDbManager() {
        super(SpaceApplication.getAppContext());
    }

    public static synchronized RouteDbManager getInstance() {
        if (instance == null) {
            instance = new RouteDbManager();
        }
        return instance;
    }

    @Override
    public String getDbName() {
        return "routeinquery.db";
    }

    @Override
    public int getDbVersion() {
        return 1;
    }

    @Override
    public void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE routeinquery (route TEXT, routeid INTEGER, resulttype INTEGER, cleartype INTEGER,"
                + " filetype INTEGER, media_clean_type INTEGER, debug INTEGER, time INTEGER, routes TEXT,"
                + " subroutes TEXT, packages TEXT, regpackages TEXT, cleartime INTEGER, postfix TEXT)");
        // SQLiteOpenHelper runs onCreate inside a transaction, so a failure here leaves neither
        // table behind.
        db.execSQL("CREATE TABLE dirlanginquery (routeid TEXT, lan TEXT, namedesc TEXT, alertdesc TEXT, desc TEXT)");
    }

    /**
     * Inserts the rows in one transaction.
     */
    public void insertAll(String table, String nullColumnHack, ContentValues[] rows) {
        insertAll(getDatabase(), table, nullColumnHack, rows);
    }

    public static void insertAll(SQLiteDatabase db, String table, String nullColumnHack, ContentValues[] rows) {
        // insert returns -1 for a failed row instead of throwing, so that row is skipped while the
        // others commit. Anything that does throw ends the loop, and endTransaction then rolls
        // back the whole batch.
        db.beginTransaction();
        try {
            // A null rows array throws inside the try, and the finally still ends the open
            // transaction.
            for (ContentValues row : rows) {
                db.insert(table, nullColumnHack, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
