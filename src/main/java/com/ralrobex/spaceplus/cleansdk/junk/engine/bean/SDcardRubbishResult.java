/*
 * Carries one storage rubbish item from the scan to the clean: its main folder, extra paths,
 * sub-folders to filter, file and folder counts, a whitelist key, a sign id and media-store image
 * ids. The label lives in the base bean's name, which the Chinese-name accessors read and write.
 * The copy constructor lets a caller rework an item without changing the path lists of the source.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;

import java.util.ArrayList;
import java.util.List;

/**
 * Junk found on the storage outside app caches: a leftover of an uninstalled app, an ad folder,
 * temp files, empty folders or useless thumbnails. Its name is the label shown to the user.
 */
public class SDcardRubbishResult extends BaseJunkBean {

    /**
     * The main folder; startClean in the engine uses it as the clean item's path and appends
     * pathList to it.
     */
    private String strDirPath;
    private String apkName;
    private int filesCount;
    private int foldersCount;
    private int scanType;
    private int type;
    private boolean ignore;
    /**
     * Set from the constructor's type and kept apart from the base bean's data type, so a setter
     * can change it later without touching the base.
     */
    private EM_JUNK_DATA_TYPE junkInfoType;
    private String whiteListKey;
    private int signId;
    private String rubbishFilterData;
    private int rubbishCleanTime;
    /**
     * Final and filled only through addPathList or the returned list, so a copy must add the
     * other's entries rather than share the list.
     */
    private final List<String> pathList = new ArrayList<>();
    private final List<String> filterSubFolderList = new ArrayList<>();
    private List<Long> msImageMediaIdList;
    private List<Long> msImageThumbIdList;

    public SDcardRubbishResult(EM_JUNK_DATA_TYPE type) {
        super(type);
        junkInfoType = type;
    }

    /**
     * A copy of the given result, with its own path lists.
     */
    public SDcardRubbishResult(SDcardRubbishResult other) {
        // Copies the base bean state one field at a time. The two path lists get fresh lists
        // holding the same entries, while the two image id lists are the same objects as in the
        // source, so a change to one of them shows in both items.
        super(other.getJunkDataType());
        setSize(other.getSize());
        setCheck(other.isCheck());
        setJunkType(other.getJunkType());
        setName(other.getName());
        setFileType(other.getFileType());
        strDirPath = other.strDirPath;
        apkName = other.apkName;
        filesCount = other.filesCount;
        foldersCount = other.foldersCount;
        scanType = other.scanType;
        type = other.type;
        ignore = other.ignore;
        junkInfoType = other.junkInfoType;
        whiteListKey = other.whiteListKey;
        signId = other.signId;
        rubbishFilterData = other.rubbishFilterData;
        rubbishCleanTime = other.rubbishCleanTime;
        pathList.addAll(other.pathList);
        filterSubFolderList.addAll(other.filterSubFolderList);
        msImageMediaIdList = other.msImageMediaIdList;
        msImageThumbIdList = other.msImageThumbIdList;
    }

    public String getStrDirPath() {
        return strDirPath;
    }

    public void setStrDirPath(String strDirPath) {
        this.strDirPath = strDirPath;
    }

    /**
     * The base name doubles as the label; these aliases read and write it.
     */
    public String getChineseName() {
        return getName();
    }

    public void setChineseName(String chineseName) {
        setName(chineseName);
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public int getFilesCount() {
        return filesCount;
    }

    public void setFilesCount(int filesCount) {
        this.filesCount = filesCount;
    }

    public int getFoldersCount() {
        return foldersCount;
    }

    public void setFoldersCount(int foldersCount) {
        this.foldersCount = foldersCount;
    }

    /**
     * 1 is a standard item, 2 an item that needs a closer look before cleaning.
     */
    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public EM_JUNK_DATA_TYPE getJunkInfoType() {
        return junkInfoType;
    }

    public void setJunkInfoType(EM_JUNK_DATA_TYPE junkInfoType) {
        this.junkInfoType = junkInfoType;
    }

    public void SetWhiteListKey(String key) {
        whiteListKey = key;
    }

    public String getWhiteListKey() {
        return whiteListKey;
    }

    public int getSignId() {
        return signId;
    }

    public void setSignId(int signId) {
        this.signId = signId;
    }

    public void addPathList(String path) {
        pathList.add(path);
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this item and what a later clean
     * of it sees.
     */
    public List<String> getPathList() {
        return pathList;
    }

    /**
     * There is no setter; fill this list through the returned live list.
     */
    public List<String> getFilterSubFolderList() {
        return filterSubFolderList;
    }

    public String getRubbishFilterData() {
        return rubbishFilterData;
    }

    public void setRubbishFilterData(String rubbishFilterData) {
        this.rubbishFilterData = rubbishFilterData;
    }

    public int getRubbishCleanTime() {
        return rubbishCleanTime;
    }

    public void setRubbishCleanTime(int rubbishCleanTime) {
        this.rubbishCleanTime = rubbishCleanTime;
    }

    /**
     * Both image id lists are stored by reference, not copied, and stay null until set.
     */
    public List<Long> getMSImageMediaIdList() {
        return msImageMediaIdList;
    }

    public void setMSImageMediaIdList(List<Long> ids) {
        msImageMediaIdList = ids;
    }

    public List<Long> getMSImageThumbIdList() {
        return msImageThumbIdList;
    }

    public void setMSImageThumbIdList(List<Long> ids) {
        msImageThumbIdList = ids;
    }
}
