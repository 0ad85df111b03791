/*
 * Lazily creates one process-wide cache manager, bound to the application context and initialised
 * with the helper DbHelperFactory builds for argument 1.
 */
package com.ralrobex.spaceplus.cleansdk.base.db.advfolder;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.base.db.helper.DbCacheManager;
import com.ralrobex.spaceplus.cleansdk.base.db.helper.DbHelperFactory;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class DbCacheSingleton extends DbCacheManager {

    private static DbCacheSingleton instance = null;

    private DbCacheSingleton(Context context) {
        super();
        init(context, DbHelperFactory.create(context,1));
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances and run init twice.
     */
    public static synchronized DbCacheSingleton getInstance() {
        if (instance == null) {
            instance = new DbCacheSingleton(BaseApplication.getAppContext());
        }

        return instance;
    }

}
