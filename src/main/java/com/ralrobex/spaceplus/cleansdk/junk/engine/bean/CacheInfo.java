/*
 * Carries one app's cache from the scan to the clean: where it lies, which app and rule it belongs
 * to, and how many files and folders it holds. A new item deletes its whole folder, because
 * deleteType starts at 1, and has no age limit, because cleanTime starts at 0. Both lists are
 * created with the object and handed out live. cleanTimeFileList grows through
 * appendCleanTimeFileList, and pathList grows only through what callers add to the list its getter
 * returns.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.SysCacheOnCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A cache found for one app: its folder, the app, the rule that named it and how to clean it.
 */
public class CacheInfo extends BaseJunkBean {

    private String filePath;
    private String packageName;
    private String realAppName;
    private String description;
    private int cacheId;
    private int cacheTableType;
    /**
     * Starting at 1 means an item that no rule configures loses its whole folder, not only its
     * contents.
     */
    private int deleteType = 1;
    /**
     * Starting at 0 means no age limit applies until a value is set.
     */
    private int cleanTime;
    private int infoType;
    private int scanType;
    /**
     * The scanner sets these counts; nothing here ties them to the sizes of the lists below.
     */
    private long cacheFolderNum;
    private long cacheFileNum;
    private boolean picRecycleType;
    /**
     * This stays null until it is set, so readers must check for null.
     */
    private SysCacheOnCardInfo sysCacheOnCardInfo;
    /**
     * Both lists are final and built here, so their getters never return null; they keep
     * duplicates and the order in which paths are added.
     */
    private final List<String> cleanTimeFileList = new ArrayList<>();
    private final List<String> pathList = new ArrayList<>();

    public CacheInfo(EM_JUNK_DATA_TYPE type) {
        super(type);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRealAppName() {
        return realAppName;
    }

    public void setRealAppName(String realAppName) {
        this.realAppName = realAppName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCacheId() {
        return cacheId;
    }

    public void setCacheId(int cacheId) {
        this.cacheId = cacheId;
    }

    public int getCacheTableType() {
        return cacheTableType;
    }

    public void setCacheTableType(int cacheTableType) {
        this.cacheTableType = cacheTableType;
    }

    /**
     * 0 keeps the folder and deletes what is inside, 1 deletes the folder itself.
     */
    public int getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    /**
     * Days a file must be older than to be cleaned; 0 cleans every file.
     */
    public int getCleanTime() {
        return cleanTime;
    }

    /**
     * The value is stored as given; a negative number of days is not rejected.
     */
    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public void appendCleanTimeFileList(String path) {
        cleanTimeFileList.add(path);
    }

    /**
     * This returns the list itself, not a copy, so changes made through it are seen by every
     * holder of this item.
     */
    public List<String> getCleanTimeFileList() {
        return cleanTimeFileList;
    }

    /**
     * Like the list above, this is live; adding to it is the only way to fill pathList.
     */
    public List<String> getPathList() {
        return pathList;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public long getCacheFolderNum() {
        return cacheFolderNum;
    }

    public void setCacheFolderNum(long cacheFolderNum) {
        this.cacheFolderNum = cacheFolderNum;
    }

    public long getCacheFileNum() {
        return cacheFileNum;
    }

    public void setCacheFileNum(long cacheFileNum) {
        this.cacheFileNum = cacheFileNum;
    }

    public boolean isPicRecycleType() {
        return picRecycleType;
    }

    public SysCacheOnCardInfo getSysCacheOnCardInfo() {
        return sysCacheOnCardInfo;
    }

    public void setSysCacheOnCardInfo(SysCacheOnCardInfo sysCacheOnCardInfo) {
        this.sysCacheOnCardInfo = sysCacheOnCardInfo;
    }

    /**
     * The folder whose size the calculator shows for the given slot; none is kept.
     */
    public String getCalcFolderInfo(int slot) {
        // Callers must handle null for every slot.
        return null;
    }
}
