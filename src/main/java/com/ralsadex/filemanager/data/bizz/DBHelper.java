/*
 * Gives one access point to the SafeBox file table, which is kept by greenDAO in the database file
 * DB_NAME. A single static DaoMaster opens the writable database, and a single static DaoSession
 * is made from it; both are created lazily on first use. init must run first, because it builds
 * the singleton and stores the SafeBoxFileDao that every query, insert, update and delete method
 * here goes through. Until init has run, getInstance returns null.
 */
package com.ralsadex.filemanager.data.bizz;

import android.content.Context;

import com.ralsadex.safebox.bean.SafeBoxFile;
import com.ralsadex.safebox.dao.DaoMaster;
import com.ralsadex.safebox.dao.DaoSession;
import com.ralsadex.safebox.dao.SafeBoxFileDao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * file manager 数据库帮助类
 */
public final class DBHelper {
    /**
     * 数据库名称
     */
    private static String DB_NAME = "tcl_safebox.db";

    /**
     * 上下文
     */
    private static Context mContext;

    /**
     * Created on the first getDaoMaster call and then reused; it wraps the writable database.
     */
    private static DaoMaster daoMaster;

    /**
     * Created once from daoMaster; init takes its SafeBoxFileDao.
     */
    private static DaoSession daoSession;

    /**
     * 保险箱文件表Dao
     */
    private SafeBoxFileDao mSafeBoxDao;

    /**
     * 单例实例对象
     */
    private static DBHelper instance;

    /**
     * 获取DaoMaster
     */
    public static DaoMaster getDaoMaster(Context context) {
        // Only the first call uses its context; later calls return the cached master.
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context,
                    DB_NAME, null);
            // getWritableDatabase opens the file, or creates it if it does not exist, before the
            // master wraps it.
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }
    /**
     * 获取DaoSession
     */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            // Caching the session means every later call shares the same session and the DAOs it
            // hands out.
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Private, so init is the only place that builds an instance.
     */
    private DBHelper() {
    }

    public void setmSafeBoxDao(final SafeBoxFileDao mSafeBoxDao) {
        this.mSafeBoxDao = mSafeBoxDao;
    }

    public SafeBoxFileDao getmSafeBoxDao() {
        return mSafeBoxDao;
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        mContext = context;

        // Each call to init replaces the singleton, but the DAO it receives still comes from the
        // cached session.
        instance = new DBHelper();

        // SafeBox 数据表dao对象初始化
        DaoSession daoSession  = getDaoSession(mContext);
        instance.setmSafeBoxDao(daoSession.getSafeBoxFileDao());
    }

    /**
     * 获取单例
     */
    public static DBHelper getInstance() {
        // Null until init has run.
        return instance;
    }

    public List<SafeBoxFile> queryAllSafeBoxFiles() {

        final QueryBuilder<SafeBoxFile> qb = mSafeBoxDao.queryBuilder();
        // Newest first by LastModifyTime.
        qb.orderDesc(SafeBoxFileDao.Properties.LastModifyTime);
        return qb.list();
    }

    public List<SafeBoxFile> queryAllSafeBoxFilesWithSort(Property property) {
        final QueryBuilder<SafeBoxFile> qb = mSafeBoxDao.queryBuilder();
        // Ascending order by the given property.
        qb.orderAsc(property);
        return qb.list();
    }

    public List<SafeBoxFile> queryAllSafeBoxFilesWithSort(Property property, String type) {
        final QueryBuilder<SafeBoxFile> qb = mSafeBoxDao.queryBuilder();
        // type is added after the column in ORDER BY, for example "DESC".
        qb.orderCustom(property, type);
        return qb.list();
    }

    public SafeBoxFile insertOrReplace(SafeBoxFile entity) {
        long id = mSafeBoxDao.insertOrReplace(entity);
        // The DAO returns the row id: a negative id gives null, and any other id gives back the
        // same entity that was passed in.
        return id < 0 ? null : entity;
    }

    public void insertOrReplaceAll(List<SafeBoxFile> entityList) {
        // Writes the whole list in one transaction.
        mSafeBoxDao.insertOrReplaceInTx(entityList);
    }

    /**
     * 单个文件修改
     * @param entity 修改文件对象
     */
    public void update(SafeBoxFile entity) {
        mSafeBoxDao.update(entity);
    }

    public void updateAll(final List<SafeBoxFile> entityList) {
        mSafeBoxDao.updateInTx(entityList);
    }

    public void deleteAll(final List<SafeBoxFile> entityList) {
        // Deletes the whole list in one transaction.
        mSafeBoxDao.deleteInTx(entityList);
    }

    public void deleteByKey(final String key) {
        // The primary key of this table is a String.
        mSafeBoxDao.deleteByKey(key);
    }

    public void deleteByKeys(final List<String> keyList) {
        // Deletes all the given keys in one transaction.
        mSafeBoxDao.deleteByKeyInTx(keyList);
    }

    public void delete(SafeBoxFile alarm) { mSafeBoxDao.delete(alarm); }
}
