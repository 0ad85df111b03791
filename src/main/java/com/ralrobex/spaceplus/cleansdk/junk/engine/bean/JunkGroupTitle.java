package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One group of the junk list (app cache, leftovers, ads, APKs, system cache, memory, large
 * files) with its items and their check state.
 */
public class JunkGroupTitle {

    public int groupIcon;
    public String groupName;
    public String groupSize;
    public long groupSizeBytes;
    public int groupFlag;
    /**
     * 2 when the scan result is shown, 3 while cleaning.
     */
    public int stateType;
    public boolean isGroupChecked;
    public boolean halfCheck;
    public boolean isGroupScanFinish;

    private final List<JunkChildType> children = new CopyOnWriteArrayList<>();

    public List<JunkChildType> getChildren() {
        return children;
    }

    public void addChild(JunkChildType child) {
        children.add(child);
    }

    public boolean hasChild() {
        return !children.isEmpty();
    }

    public boolean isAllChecked() {
        for (JunkChildType child : children) {
            if (!child.isAllChecked()) {
                return false;
            }
        }
        return hasChild();
    }

    /**
     * Recomputes the group's check and half check from its items.
     */
    public void refreshCheckStatus() {
        boolean any = false;
        for (JunkChildType child : children) {
            child.refreshCheckStatus();
            any |= child.isChildChecked;
        }
        isGroupChecked = isAllChecked();
        halfCheck = any && !isGroupChecked;
    }

    /**
     * Checks every item, or unchecks them all when all are checked.
     */
    public void toggleCheck() {
        boolean check = !isAllChecked();
        for (JunkChildType child : children) {
            child.isChildChecked = check;
            child.toggleCheck();
        }
        refreshCheckStatus();
    }

    /**
     * Total size of the checked items.
     */
    public long getCheckedSize() {
        long size = 0;
        for (JunkChildType child : children) {
            size += child.getCheckedSize();
        }
        return size;
    }
}
