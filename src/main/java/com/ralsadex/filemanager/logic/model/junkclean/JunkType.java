/*
 * Mutable header model for one junk category: its type code, display name, icon resource id, total
 * size, child count and number of selected children. The type code is the only constructor
 * argument. Every other value is filled in afterwards through setters.
 */
package com.ralsadex.filemanager.logic.model.junkclean;

public class JunkType {
    private int mType;
    private boolean mIsExpanded = true;//默认展开
    private String mName;
    private int mIconResId;
    /**
     * mChildren and mChildrenSelectStatusCount are independent counts, and neither setter updates
     * the other. Callers must set both, for example 5 children with 3 selected.
     */
    private int mChildren;
    private long mSize;
    private int mChildrenSelectStatusCount;

    public JunkType(int type) {
        mType = type;
    }

    public int getChildrenSelectStatusCount() {
        return mChildrenSelectStatusCount;
    }

    public void setChildrenSelectStatusCount(int childrenSelectStatusCount) {
        mChildrenSelectStatusCount = childrenSelectStatusCount;
    }

    public int getChildren() {
        return mChildren;
    }

    public void setChildren(int children) {
        mChildren = children;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void setExpanded(boolean expanded) {
        mIsExpanded = expanded;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }
}
