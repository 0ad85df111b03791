/*
 * Scan outcome handed to the listener in onNext: the grouped junk titles plus two byte totals, one
 * for everything found and one for what is currently checked.
 */
package com.ralsadex.filemanager.logic.model.junkclean;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkGroupTitle;

import java.util.List;

public class JunkScanResult {
    /**
     * first part data
     */
    private List<JunkGroupTitle> mGroupList;
    /**
     * second part data
     */
    private long totalSize;
    /**
     * Both sizes stay 0 until set. Nothing here keeps checkedSize at or below totalSize.
     */
    private long checkedSize;


    public List<JunkGroupTitle> getGroupList() {
        return mGroupList;
    }

    public void setGroupList(List<JunkGroupTitle> groupList) {
        this.mGroupList = groupList;
    }

    public long getCheckedSize() {
        return checkedSize;
    }

    public void setCheckedSize(long checkedSize) {
        this.checkedSize = checkedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

}
