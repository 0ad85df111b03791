package com.ralrobex.spaceplus.cleansdk.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.cleansdk.util.IoUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;

/**
 * Reads one value of a record from the SDK's databases: the database named by the alias, else
 * the default one.
 */
public class DbQueryEngine {
    private static final DbQueryEngine instance = new DbQueryEngine();
    private final DatabaseConfig defaultConfig = new DatabaseConfig(this);

    public static DbQueryEngine getInstance() {
        return instance;
    }

    private DbQueryEngine() {
        defaultConfig.name = "cache_1.0.0.db";
    }

    /** The field of the record with _id recordId, or null when there is none. */
    public String query(String table, String field, int recordId, String alias, DbStatus status) {
        String name = alias != null ? alias : defaultConfig.name;
        File file = BaseApplication.getContext().getDatabasePath(name);
        if (!file.exists()) {
            return null;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            cursor = db.query(table, new String[]{field}, "_id = ?", new String[]{String.valueOf(recordId)},
                    null, null, null);
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(cursor);
            if (db != null) {
                db.close();
            }
        }
    }
}
