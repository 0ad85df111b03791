package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a clean: the paths to delete and the junk item they belong to.
 */
public class JunkCleanItemInfo {

    private final BaseJunkBean junkItem;
    private final List<String> pathList = new ArrayList<>();
    private boolean isSubItem;
    private int cleanFileFlag;
    private int cleanTime;

    public JunkCleanItemInfo(String path, BaseJunkBean junkItem) {
        this.junkItem = junkItem;
        if (path != null) {
            pathList.add(path);
        }
    }

    public BaseJunkBean getJunkItem() {
        return junkItem;
    }

    public List<String> getPathList() {
        return pathList;
    }

    public boolean getIsSubItem() {
        return isSubItem;
    }

    public void setIsSubItem(boolean isSubItem) {
        this.isSubItem = isSubItem;
    }

    /**
     * How the paths are deleted, as DeleteTask reads it: 6 a folder, 8 the files in it, 14 a
     * folder without the clean check.
     */
    public int getCleanFileFlag() {
        return cleanFileFlag;
    }

    public void setCleanFileFlag(int cleanFileFlag) {
        this.cleanFileFlag = cleanFileFlag;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }
}
