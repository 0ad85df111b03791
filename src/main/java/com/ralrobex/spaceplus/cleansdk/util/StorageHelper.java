/*
 * Static helpers that read single values through the shared DbQueryEngine and describe mounted
 * storage volumes through StorageList and VolumeInfoFactory. Two flag methods return fixed
 * answers.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.base.db.DbQueryEngine;
import com.ralrobex.spaceplus.cleansdk.base.db.DbStatus;
import com.ralrobex.spaceplus.cleansdk.base.db.NamedDbItem;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.StorageList;
import com.ralrobex.spaceplus.cleansdk.main.bean.StorageInfo;

import java.io.File;
import java.util.ArrayList;

public class StorageHelper {
    private static volatile File storageDir = null;
    private static Context appContext = null;

    /**
     * Passes no status object, so only the returned value reaches the caller.
     */
    public static String queryValue(String tblName, String fieldName,
                                    int recordId, String aliansName) {
        return DbQueryEngine.getInstance().query(tblName, fieldName, recordId,
                aliansName, null);
    }

    /**
     * Returns the queried value when non-null. When it is null and the status reports the query
     * incomplete, the result is the name of a NamedDbItem built from null. When the query
     * completed with no value, defValue comes back. resId is the record id, and no alias is passed
     * to the query.
     */
    public static String queryValueOrDefault(String tblName, String fieldName,
                                             String aliansName, int resId, String defValue) {
        String resultValue = defValue;
        DbStatus statusOk = new DbStatus();
        DbQueryEngine dbEngine = DbQueryEngine.getInstance();
        String queriedValue = dbEngine.query(tblName, fieldName, resId, null, statusOk);

        if (queriedValue != null) {
            resultValue = queriedValue;
        } else {
            if (!statusOk.isCompleted()) {
                resultValue = new NamedDbItem(null).getName();
            }
        }
        return resultValue;
    }

    /**
     * Whether a clean report may name a deleted file in full; reports give only its extension.
     */
    public static boolean isFullNameAllowed() {
        // Returns false on every call.
        return false;
    }

    /**
     * 外置卡是否可用
     */
    public static boolean isAvailable() {
        // Returns true on every call, without checking any volume.
        return true;
    }

    /**
     * 获取外置卡，包括外置卡
     */
    public static StorageInfo getSdCardVolume() {
        // Returns null when StorageList gives no path list. Otherwise the factory builds one
        // StorageInfo from the whole list.
        StorageList list = new StorageList();
        ArrayList<String> paths = list.getMountedSdCardVolumePaths();
        return paths == null ? null : VolumeInfoFactory.create(paths);
    }

    /**
     * 获取手机,不包括外置卡
     */
    public static StorageInfo getPhoneVolume() {
        // Same as getSdCardVolume, over the phone volume paths.
        StorageList list = new StorageList();
        ArrayList<String> paths = list.getMountedPhoneVolumePaths();
        return paths == null ? null : VolumeInfoFactory.create(paths);
    }

}
