/*
 * Keeps one instance of process_white_list.db on the application context. Its query, insert and
 * update calls go straight to the writable database, which getDatabase opens lazily on the first
 * call.
 */
package com.ralrobex.spaceplus.cleansdk.base.db.process;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.cleansdk.base.db.helper.DbOpenHelper;

/** The boost database, which holds the process white list. */
public class DatabaseManager extends DbOpenHelper {
    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        super(context);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public String getDbName() {
        return "process_white_list.db";
    }

    @Override
    public int getDbVersion() {
        return 1;
    }

    @Override
    public void createTables(SQLiteDatabase db) {
        // pkgname is the primary key, so inserting an existing package fails. Changing that row
        // takes update instead.
        db.execSQL("CREATE TABLE IF NOT EXISTS process_white_list (pkgname TEXT PRIMARY KEY, title TEXT, mark INTEGER)");
    }

    public Cursor rawQuery(String sql, String[] args) {
        return getDatabase().rawQuery(sql, args);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails, for example on a duplicate pkgname.
        return getDatabase().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        // Returns how many rows changed, which is 0 when no row matches the where clause.
        return getDatabase().update(table, values, where, args);
    }
}
