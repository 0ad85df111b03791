/*
 * Holds one volume's root path, removable flag, sizes and per-category totals through plain
 * getters and setters, with no checks between the fields. The two static arrays give each
 * category's name and icon at the same index.
 */
package com.ralsadex.filemanager.logic.model.filecategory;

import com.ralsadex.filemanager.R;

import java.util.List;

/**
 * A mounted storage volume: its root path, whether it is removable, its capacity and the totals
 * of each file category on it.
 */
public class SDCardInfo {

    /**
     * The categories' names and icons, in the order of FileCategoryDataManager.sFileCategorys;
     * the safe box comes last.
     */
    public static int[] sCategoryFileNameResIds = {R.string.category_recent, R.string.category_image,
            R.string.category_music, R.string.category_video, R.string.category_app,
            R.string.category_document, R.string.category_download, R.string.category_safebox};
    /**
     * Must keep the same length and order as sCategoryFileNameResIds: index i of both arrays
     * describes one category, eight in all, with the safe box at index 7.
     */
    public static int[] sCategoryFileImageResIds = {R.drawable.category_recent, R.drawable.category_image,
            R.drawable.category_music, R.drawable.category_video, R.drawable.category_app,
            R.drawable.category_document, R.drawable.category_download, R.drawable.category_safebox};

    private String mPath;
    private boolean mRemovable;
    /**
     * Stays null until setCategoryFiles is called, and toString then prints "null".
     */
    private List<CategoryFile> mCategoryFiles;
    private long mTotalSize;
    private long mAvailableSize;
    /**
     * Nothing here keeps used plus available equal to total, or derives other from them. Each size
     * is only what its setter was given.
     */
    private long mUsedSize;
    private long mOtherSize;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public boolean isRemovable() {
        return mRemovable;
    }

    public void setRemovable(boolean removable) {
        mRemovable = removable;
    }

    public List<CategoryFile> getCategoryFiles() {
        return mCategoryFiles;
    }

    public void setCategoryFiles(List<CategoryFile> categoryFiles) {
        mCategoryFiles = categoryFiles;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
    }

    public long getAvailableSize() {
        return mAvailableSize;
    }

    public void setAvailableSize(long availableSize) {
        mAvailableSize = availableSize;
    }

    public long getUsedSize() {
        return mUsedSize;
    }

    public void setUsedSize(long usedSize) {
        mUsedSize = usedSize;
    }

    public long getOtherSize() {
        return mOtherSize;
    }

    public void setOtherSize(long otherSize) {
        mOtherSize = otherSize;
    }

    @Override
    public String toString() {
        // Prints every instance field, and the category list through CategoryFile.toString, e.g.
        // "categoryFiles=[CategoryFile{counts=3, size=2048}]".
        return "SDCardInfo{path=" + mPath + ", removable=" + mRemovable + ", total=" + mTotalSize
                + ", available=" + mAvailableSize + ", used=" + mUsedSize + ", other=" + mOtherSize
                + ", categoryFiles=" + mCategoryFiles + "}";
    }
}
