/*
 * Holds one APK file found on storage. The constructor fixes its data type to APK file and its
 * file type to File. setTitle also sets the base class's display name. The other members are plain
 * fields that store what they are given, with no checks on their values.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;

/**
 * An APK file found on the storage, with what its package says and how it compares to the
 * installed app.
 */
public class APKModel extends BaseJunkBean {

    /**
     * 2 when the package is installed, 4 when it is not.
     */
    public int type;
    private String path;
    private String fileName;
    private long modifyTime;
    private String title;
    private String version;
    private int versionCode;
    private String packageName;
    private int appVersionCode;
    private int apkInstallStatus;
    private boolean installedByApkName;
    /**
     * These three hold the same values that ApkParseData.WhiteInfo keeps for a parsed file.
     */
    private boolean isWhiteFile;
    private int displayType;
    private int checkType;

    public APKModel() {
        // The data type is final in the base class, so an APKModel keeps this type for its whole
        // life.
        super(EM_JUNK_DATA_TYPE.APKFILE);
        // This replaces the base default of Unknown, because each APK item is one file and never a
        // folder.
        setFileType(FileType.File);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title is also stored as the base name, so lists that read getName show it; a later
     * setName call changes only the name and leaves title as it was.
     */
    public void setTitle(String title) {
        this.title = title;
        setName(title);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    /**
     * Against the installed app: 0 older, 1 the same, 2 newer.
     */
    public int getApkInstallStatus() {
        return apkInstallStatus;
    }

    /**
     * The value is stored as given; a status outside 0 to 2 is not rejected here, so callers must
     * keep to that range.
     */
    public void setApkInstallStatus(int apkInstallStatus) {
        this.apkInstallStatus = apkInstallStatus;
    }

    public boolean isInstalledByApkName() {
        return installedByApkName;
    }

    public void setInstalledByApkName(boolean installedByApkName) {
        this.installedByApkName = installedByApkName;
    }

    public boolean isWhiteFile() {
        return isWhiteFile;
    }

    /**
     * The setter takes this name even though the getter is isWhiteFile.
     */
    public void setIsWhiteFile(boolean isWhiteFile) {
        this.isWhiteFile = isWhiteFile;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }
}
