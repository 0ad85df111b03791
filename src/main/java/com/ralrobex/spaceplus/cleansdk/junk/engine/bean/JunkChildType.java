package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

import java.util.List;

/**
 * One item of a junk group: an app with its caches, a folder, an APK file or a large file.
 */
public class JunkChildType {

    public final JunkGroupTitle parent;
    /**
     * The app or folder name, or the full path of a large file.
     */
    public String childTypeName;
    public long junkSize;
    public String junkChildSize;
    public String junkSuggestion;
    public boolean isChildChecked;
    public boolean halfCheck;
    public boolean hasExpand;
    /**
     * Drawable of the item, 0 for none.
     */
    public int childIcon;
    public String junkpkgname;
    public JunkModel junkModel;

    private List<JunkSubChildType> children;

    public JunkChildType(JunkGroupTitle parent) {
        this.parent = parent;
    }

    public List<JunkSubChildType> getChildren() {
        return children;
    }

    public void setChildren(List<JunkSubChildType> children) {
        this.children = children;
    }

    public void toggleChildChecked() {
        isChildChecked = !isChildChecked;
    }

    /**
     * Hands the item's check on to its sub-items and its model.
     */
    public void toggleCheck() {
        halfCheck = false;
        if (children != null) {
            for (JunkSubChildType child : children) {
                child.isChildChecked = isChildChecked;
                child.setJunkModelChecked(isChildChecked);
            }
        }
        if (junkModel != null) {
            junkModel.setChecked(isChildChecked);
        }
    }

    public boolean isAllChecked() {
        if (children == null || children.isEmpty()) {
            return isChildChecked;
        }
        return getChildIsCheckNum(false) == 0;
    }

    public boolean isPartChecked() {
        return children != null && getChildIsCheckNum(true) > 0 && getChildIsCheckNum(false) > 0;
    }

    /**
     * Size of the sub-items whose check equals checked.
     */
    public long getChildIsCheckSize(boolean checked) {
        long size = 0;
        if (children != null) {
            for (JunkSubChildType child : children) {
                if (child.isChildChecked == checked) {
                    size += child.subJunkSize;
                }
            }
        }
        return size;
    }

    /**
     * Number of the sub-items whose check equals checked.
     */
    public int getChildIsCheckNum(boolean checked) {
        int num = 0;
        if (children != null) {
            for (JunkSubChildType child : children) {
                if (child.isChildChecked == checked) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Takes the item's check from its sub-items: checked when any is, half when not all are.
     */
    void refreshCheckStatus() {
        if (children != null && !children.isEmpty()) {
            isChildChecked = getChildIsCheckNum(true) > 0;
            halfCheck = isPartChecked();
        }
    }

    long getCheckedSize() {
        if (children != null && !children.isEmpty()) {
            return getChildIsCheckSize(true);
        }
        return isChildChecked ? junkSize : 0;
    }
}
