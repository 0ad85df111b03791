/*
 * Holds one stored-file record: its string key, display name, modification time, length, type
 * string and leading bytes, plus a pending operation with percent progress and a free-text extra.
 * The nine-argument constructor fills every field except file, and SafeBoxFileDao uses it when
 * reading rows. Equality and hashing use safeFileId when it is non-empty, so two instances with
 * the same id count as one in sets and maps; otherwise they fall back to object identity.
 */
package com.ralsadex.safebox.bean;

import android.text.TextUtils;

import java.io.File;

public class SafeBoxFile {
    private String safeFileId;
    private String displayName;
    private Long lastModifyTime;
    private Long fileLength;
    private String metaType;
    /**
     * No constructor sets this field and SafeBoxFileDao maps no column to it, so it is lost on a
     * save and load round trip and must be set again with setFile.
     */
    private File   file;
    /**
     * The constructor, getter and setter pass this array reference through as is, so changes made
     * by a caller through it are seen here.
     */
    private byte[] fileHeader;

    private String operation;
    private Integer percentProgress;
    private String extra;

    public SafeBoxFile() {
    }

    public SafeBoxFile(String safeFileId) {
        this.safeFileId = safeFileId;
    }

    public SafeBoxFile(String safeFileId, String displayName, Long lastModifyTime, Long fileLength, String metaType, byte[] fileHeader,
            String operation, Integer percentProgress, String extra) {
        this.safeFileId = safeFileId;
        this.displayName = displayName;
        this.lastModifyTime = lastModifyTime;
        this.fileLength = fileLength;
        this.metaType = metaType;
        this.fileHeader = fileHeader;
        this.operation = operation;
        this.percentProgress = percentProgress;
        this.extra = extra;
    }

    public String getSafeFileId() {
        return safeFileId;
    }

    public void setSafeFileId(String safeFileId) {
        this.safeFileId = safeFileId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public Long getFileLength() {
        return fileLength;
    }

    public void setFileLength(Long fileLength) {
        this.fileLength = fileLength;
    }

    public String getMetaType() {
        return metaType;
    }

    public void setMetaType(String metaType) {
        this.metaType = metaType;
    }

    public byte[] getFileHeader() {
        return fileHeader;
    }

    public void setFileHeader(byte[] fileHeader) {
        this.fileHeader = fileHeader;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public Integer getPercentProgress() {
        return percentProgress;
    }

    public void setPercentProgress(Integer percentProgress) {
        this.percentProgress = percentProgress;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public boolean equals(Object o) {
        // The id is compared only when o is a SafeBoxFile and this id is non-empty; two instances
        // with id "a" are equal even if every other field differs, and a null id on the other side
        // gives false.
        if (o instanceof SafeBoxFile) {
            SafeBoxFile other = (SafeBoxFile) o;
            if (!TextUtils.isEmpty(safeFileId)) {
                return safeFileId.equals(other.getSafeFileId());
            }
        }
        // Reached for non-SafeBoxFile arguments or an empty or null id, where only the same
        // instance is equal.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Matches equals: hash on safeFileId when non-empty, else identity hash.
        if (!TextUtils.isEmpty(safeFileId)) {
            return safeFileId.hashCode();
        }
        return super.hashCode();
    }
}
