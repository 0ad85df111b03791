package com.ralsadex.filemanager.logic.model.filecategory;

/**
 * The totals of one file category on one storage volume: how many files, and their size.
 */
public class CategoryFile {

    private long mCounts;
    private long mSize;

    public long getCounts() {
        return mCounts;
    }

    public void setCounts(long counts) {
        mCounts = counts;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }

    @Override
    public String toString() {
        return "CategoryFile{counts=" + mCounts + ", size=" + mSize + "}";
    }
}
