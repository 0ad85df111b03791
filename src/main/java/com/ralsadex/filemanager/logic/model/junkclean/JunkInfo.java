/*
 * Mutable bean that describes one junk entry for display: its name, icon path, cleaning advice,
 * size, type code, selection state, expanded state and list of child details. Every field is read
 * and written through plain getter and setter pairs with no checks. Callers must keep related
 * values consistent themselves, for example mSize against the sizes in the detail list.
 */
package com.ralsadex.filemanager.logic.model.junkclean;

import java.util.List;

public class JunkInfo {
    /**
     * Entries start visible. Every other field starts at Java's default (null, 0 or false) until
     * it is set.
     */
    private boolean mIsShow = true;
    /**
     * Stored by reference, so later changes to the list that was passed in show through the
     * getter.
     */
    private List<JunkInfoDetail> mJunkInfoDetails;
    private int mJunkType;
    private int mSelectStatus;
    private boolean mIsExpanded;
    private String mIconPath;
    private String mName;
    private String mCleanAdvice;
    private long mSize;

    public boolean isShow() {
        return mIsShow;
    }

    public void setShow(boolean show) {
        mIsShow = show;
    }

    public List<JunkInfoDetail> getJunkInfoDetails() {
        return mJunkInfoDetails;
    }

    public void setJunkInfoDetails(List<JunkInfoDetail> junkInfoDetails) {
        mJunkInfoDetails = junkInfoDetails;
    }

    public int getJunkType() {
        return mJunkType;
    }

    public void setJunkType(int junkType) {
        mJunkType = junkType;
    }

    public int getSelectStatus() {
        return mSelectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        mSelectStatus = selectStatus;
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void setExpanded(boolean expanded) {
        mIsExpanded = expanded;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public void setIconPath(String iconPath) {
        mIconPath = iconPath;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCleanAdvice() {
        return mCleanAdvice;
    }

    public void setCleanAdvice(String cleanAdvice) {
        mCleanAdvice = cleanAdvice;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }
}
