/*
 * Keeps the facts read from each APK file in table apk_cache of apk_cache.db, keyed by path.
 * getInstance makes one instance lazily, and its constructor opens the database once, which
 * creates the table on first run. queryAll loads every row into a map keyed by path. saveAll
 * writes back only the chosen paths, using replace so each path keeps a single row.
 */
package com.ralrobex.spaceplus.cleansdk.base.db.apk.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.ArrayMap;

import com.ralrobex.spaceplus.cleansdk.base.db.helper.DbOpenHelper;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.cleansdk.util.IoUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.List;

/**
 * What the APK scan has read from each APK file (title, version, package), by path, so that an
 * unchanged file is not parsed again.
 */
public class ApkCacheProvider {
    private static ApkCacheProvider instance;
    /**
     * Volatile so a value set in the constructor is seen by other threads. false means the first
     * open threw; later calls still try to open again through getDatabase.
     */
    public volatile boolean ready = false;
    private final DbOpenHelper database = new DbOpenHelper(BaseApplication.getContext()) {
        @Override
        public String getDbName() {
            return "apk_cache.db";
        }

        @Override
        public int getDbVersion() {
            return 1;
        }

        @Override
        public void createTables(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS apk_cache (path TEXT PRIMARY KEY, size INTEGER,"
                    + " modify_time INTEGER, title TEXT, version TEXT, version_code INTEGER, package_name TEXT)");
        }
    };

    private ApkCacheProvider() {
        try {
            // A failure here is logged, not thrown, so getInstance always returns an instance.
            database.getDatabase();
            ready = true;
        } catch (RuntimeException e) {
            NLog.printStackTrace(e);
        }
    }

    public static synchronized ApkCacheProvider getInstance() {
        if (instance == null) {
            instance = new ApkCacheProvider();
        }
        return instance;
    }

    public ArrayMap<String, APKModel> queryAll() {
        ArrayMap<String, APKModel> models = new ArrayMap<String, APKModel>();
        Cursor cursor = null;
        try {
            cursor = database.getDatabase().rawQuery("SELECT path, size, modify_time, title, version,"
                    + " version_code, package_name FROM apk_cache", null);
            while (cursor.moveToNext()) {
                APKModel model = new APKModel();
                model.setPath(cursor.getString(0));
                model.setSize(cursor.getLong(1));
                model.setModifyTime(cursor.getLong(2));
                model.setTitle(cursor.getString(3));
                model.setVersion(cursor.getString(4));
                model.setVersionCode(cursor.getInt(5));
                model.setPackageName(cursor.getString(6));
                models.put(model.getPath(), model);
            }
        } catch (RuntimeException e) {
            NLog.printStackTrace(e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return models;
    }

    /** Stores the models of the given paths. */
    public void saveAll(ArrayMap<String, APKModel> models, List<String> paths) {
        // A null map or list writes nothing.
        if (models == null || paths == null) {
            return;
        }
        SQLiteDatabase db = database.getDatabase();
        // One transaction for the whole batch avoids a commit per row. replace reports a failed
        // row as -1 rather than throwing, so that row is dropped while the others commit.
        db.beginTransaction();
        try {
            for (String path : paths) {
                APKModel model = models.get(path);
                // Paths without a model in the map are skipped.
                if (model == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("path", path);
                values.put("size", model.getSize());
                values.put("modify_time", model.getModifyTime());
                values.put("title", model.getTitle());
                values.put("version", model.getVersion());
                values.put("version_code", model.getVersionCode());
                values.put("package_name", model.getPackageName());
                // path is the primary key, so replace removes an existing row for the path and
                // inserts the new values. The cache then holds the latest facts per path.
                db.replace("apk_cache", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, for example when reading a model throws, this
            // rolls back every row of the batch.
            db.endTransaction();
        }
    }
}
