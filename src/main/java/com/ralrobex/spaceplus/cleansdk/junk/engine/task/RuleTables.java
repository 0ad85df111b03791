package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rule databases that the SDK unpacked at start into the app's databases folder.
 */
final class RuleTables {

    private RuleTables() {
    }

    /**
     * The rows of the query as text, none when the database is not there.
     */
    static List<String[]> query(Context context, String dbName, String sql, String... args) {
        List<String[]> rows = new ArrayList<>();
        File file = context.getDatabasePath(dbName);
        if (!file.exists()) {
            return rows;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor cursor = db.rawQuery(sql, args);
            try {
                while (cursor.moveToNext()) {
                    String[] row = new String[cursor.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = cursor.getString(i);
                    }
                    rows.add(row);
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return rows;
    }

    /**
     * The label of an installed package.
     */
    static String labelOf(Context context, android.content.pm.PackageInfo info) {
        if (info.applicationInfo == null) {
            return info.packageName;
        }
        CharSequence label = info.applicationInfo.loadLabel(context.getPackageManager());
        return label == null ? info.packageName : label.toString();
    }
}
