package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

/**
 * The title, icon and flag of one junk group, from which a JunkGroupTitle is made.
 */
public class GroupJunkInfo {

    private final String groupTitle;
    private final int groupIcon;
    private final int groupFlag;

    public GroupJunkInfo(String groupTitle, int groupIcon, int groupFlag) {
        this.groupTitle = groupTitle;
        this.groupIcon = groupIcon;
        this.groupFlag = groupFlag;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public int getGroupIcon() {
        return groupIcon;
    }

    public int getGroupFlag() {
        return groupFlag;
    }
}
