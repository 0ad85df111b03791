/*
 * Open helper for the adv folder description database; its file name is read from DbVersionPrefs
 * on each call, while the schema version stays fixed at 1.
 */
package com.ralrobex.spaceplus.cleansdk.base.db.advfolder;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.base.db.helper.DbOpenHelper;
import com.ralrobex.spaceplus.cleansdk.base.prefs.DbVersionPrefs;

public class AppDatabaseHelper extends DbOpenHelper {

    public AppDatabaseHelper(Context context) {
        super(context);
    }

    @Override
    public String getDbName() {
        return DbVersionPrefs.getInstance().getAdvDescDbName();
    }

    @Override
    public int getDbVersion() {
        return 1;
    }


}
