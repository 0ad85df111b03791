/*
 * Maps a numeric id to a new DbWrapper. Each call returns a fresh object, so two calls with one id
 * give two helpers for the same file. Ids 2 and 10 are built inline here; 1 and 11 come from their
 * own helper classes.
 */
package com.ralrobex.spaceplus.cleansdk.base.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.cleansdk.base.db.DbWrapper;
import com.ralrobex.spaceplus.cleansdk.base.db.advfolder.AppDatabaseHelper;
import com.ralrobex.spaceplus.cleansdk.base.prefs.DbVersionPrefs;
import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.db.AnalyticsDbHelper;

/**
 * Makes the SDK's databases by id: 1 ad-folder descriptions, 2 ad clean paths, 10 app open
 * times, 11 analytics.
 */
public class DbHelperFactory {
    public static DbWrapper create(final Context context, int id) {
        switch (id) {
            case 1:
                return new AppDatabaseHelper(context);
            case 2:
                return new DbOpenHelper(context) {
                    @Override
                    public String getDbName() {
                        // DbWrapper reads this name only when it builds its open helper on the
                        // first getDatabase. A later change of the preference does not move an
                        // already opened helper.
                        return DbVersionPrefs.getInstance().getAdvPathDbName();
                    }

                    @Override
                    public int getDbVersion() {
                        return 1;
                    }

                    @Override
                    public void createTables(SQLiteDatabase db) {
                        // Runs only from onCreate on a new file. The version stays 1 and onUpgrade
                        // does nothing, so a schema change here leaves existing files as they are.
                        db.execSQL("CREATE TABLE IF NOT EXISTS adv_clean_path (path TEXT)");
                    }
                };
            case 10:
                return new DbOpenHelper(context) {
                    @Override
                    public String getDbName() {
                        return "app_open_freq_db_name_1.0.0.db";
                    }

                    @Override
                    public int getDbVersion() {
                        return 1;
                    }

                    @Override
                    public void createTables(SQLiteDatabase db) {
                        db.execSQL("CREATE TABLE IF NOT EXISTS app_open_frequency (pkg_name TEXT PRIMARY KEY, last_open_time INTEGER)");
                    }
                };
            case 11:
                return new AnalyticsDbHelper(context);
            default:
                // Any other id, for example 3, fails here.
                throw new IllegalArgumentException("unknown database " + id);
        }
    }
}
