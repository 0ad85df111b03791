/*
 * Binds the single SafeBoxFileDao to a database. The constructor clones the shared config for that
 * DAO, gives the clone an identity scope of the requested type, builds the DAO on it and registers
 * it for SafeBoxFile so session-level calls reach it.
 */
package com.ralsadex.safebox.dao;

import android.database.sqlite.SQLiteDatabase;

import com.ralsadex.safebox.bean.SafeBoxFile;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig safeBoxFileDaoConfig;

    private final SafeBoxFileDao safeBoxFileDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope and leaves the shared map entry
        // unchanged; the map must hold a SafeBoxFileDao entry, or get returns null and clone
        // throws NullPointerException.
        safeBoxFileDaoConfig = daoConfigMap.get(SafeBoxFileDao.class).clone();
        safeBoxFileDaoConfig.initIdentityScope(type);

        safeBoxFileDao = new SafeBoxFileDao(safeBoxFileDaoConfig, this);

        registerDao(SafeBoxFile.class, safeBoxFileDao);
    }

    /**
     * Drops the entities cached in this session's identity scope; rows in the database are not
     * touched.
     */
    public void clear() {
        safeBoxFileDaoConfig.getIdentityScope().clear();
    }

    public SafeBoxFileDao getSafeBoxFileDao() {
        return safeBoxFileDao;
    }

}
