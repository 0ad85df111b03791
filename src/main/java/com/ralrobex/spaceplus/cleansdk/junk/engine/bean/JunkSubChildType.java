package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

/**
 * One cache folder of an app in the app cache group.
 */
public class JunkSubChildType {

    public final JunkChildType parent;
    public final CacheInfo cacheInfo;
    public String subChildTypeName;
    public String subJunkChildSize;
    public long subJunkSize;
    public boolean isChildChecked;
    public boolean isWhiteList;

    public JunkSubChildType(JunkChildType parent, CacheInfo cacheInfo) {
        this.parent = parent;
        this.cacheInfo = cacheInfo;
    }

    /**
     * Flips the check and brings the app item's check and half check in line.
     */
    public void toggleChildChecked() {
        isChildChecked = !isChildChecked;
        parent.refreshCheckStatus();
    }

    public void setJunkModelChecked(boolean checked) {
        if (cacheInfo != null) {
            cacheInfo.setCheck(checked);
        }
    }
}
