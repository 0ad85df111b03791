/*
 * Serializable, mutable record of one file or directory entry: size, directory flag, count,
 * modification time, database id, name, path, selection flag, version, package name, and a saved
 * position and offset. Callers fill it through setters and read it back through getters; no field
 * is checked or derived. Equality and hash code are keyed on the path when it is non-empty, so two
 * separately built entries for the same path match in sets and lists, while entries without a path
 * fall back to identity.
 */
package com.ralsadex.filemanager.logic.model.filestorage;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 存储FileInfo对应的model
 */
public class FileInfo implements Serializable {

    protected long mSize;
    protected boolean mIsDir;
    protected int mCount;
    protected long mLastModifiedTime;
    protected long mDatabaseId;

    protected String mName;
    protected String mPath;
    protected boolean mIsSelected;
    protected String mVersion;
    protected String mPackageName;
    /**
     * Holds -1 until setLastPosition is called, which sets it apart from any stored index of 0 or
     * more; lastOffset starts at 0.
     */
    protected int lastPosition = -1;
    protected int lastOffset = 0;

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int line) {
        lastPosition = line;
    }

    public int getLastOffset() {
        return lastOffset;
    }

    public void setLastOffset(int offsetY) {
        lastOffset = offsetY;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public boolean isDir() {
        return mIsDir;
    }

    public void setDir(boolean dir) {
        mIsDir = dir;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public long getLastModifiedTime() {
        return mLastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        mLastModifiedTime = lastModifiedTime;
    }

    public long getDatabaseId() {
        return mDatabaseId;
    }

    public void setDatabaseId(long databaseId) {
        mDatabaseId = databaseId;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    @Override
    public String toString() {
        // Leaves out version, package name and the saved position and offset.
        return "FileInfo{" +
                "mSize=" + mSize +
                ", mIsDir=" + mIsDir +
                ", mCount=" + mCount +
                ", mLastModifiedTime=" + mLastModifiedTime +
                ", mDatabaseId=" + mDatabaseId +
                ", mName='" + mName + '\'' +
                ", mPath='" + mPath + '\'' +
                ", mIsSelected=" + mIsSelected +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FileInfo) {
            FileInfo tmp = (FileInfo) o;
            // Matches when this path is non-empty and equals the other's path, for example two
            // entries both built with the path "/sdcard/a.txt"; name, size and the other fields
            // are not compared.
            if (!TextUtils.isEmpty(mPath) && mPath.equals((tmp).getPath())) {
                return true;
            }
        }
        // Otherwise falls back to Object identity, so an entry with a null or empty path matches
        // only itself.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: the path's hash when the path is non-empty, the identity hash otherwise,
        // so equal entries share a hash; changing the path while the entry sits in a hash-based
        // collection makes it unfindable there.
        if (!TextUtils.isEmpty(mPath)) {
            return mPath.hashCode();
        }
        return super.hashCode();
    }
}
