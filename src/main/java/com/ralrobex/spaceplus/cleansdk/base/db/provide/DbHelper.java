/*
 * SQLite open helper owned by a BaseContentProvider; when the database file is first created, it
 * hands table creation back to that provider.
 */
package com.ralrobex.spaceplus.cleansdk.base.db.provide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.framework.log.NLog;

/*package*/ class DbHelper extends SQLiteOpenHelper {
    final BaseContentProvider provider;

    public DbHelper(BaseContentProvider provider, Context context, String name, int version) {
        super(context,name,null,version);
        this.provider = provider;
        NLog.d(BaseContentProvider.TAG,"BaseContentProvider new  DBHelper");
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        NLog.d(BaseContentProvider.TAG,"BaseContentProvider DBHelper onCreate");
        // The provider's own getDbHelper result is passed on rather than the db argument.
        provider.onDatabaseCreate(provider.getDbHelper());
    }

    /**
     * The empty body means a higher version number leaves existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //to do nothing....
    }
}
