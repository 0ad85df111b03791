/*
 * Mutable event describing a change in a category list. The constructor fixes only the event
 * string. Every other field keeps its Java default (false, 0 or null) until a setter runs. One
 * class carries several kinds of change, so a receiver should read only the fields the sender
 * filled in for that event string.
 */
package com.ralsadex.filemanager.logic.model.events;

public class CategoryChangeAction extends BaseAction {
    private String mEvent;
    private boolean isAllSelected;
    /**
     * Starts at 0, and no range is checked, so any int a sender sets, including a negative one,
     * reaches the receiver unchanged.
     */
    private int selectedNum;
    private boolean isShowView;
    private String actionType;
    /**
     * Null unless setSearchText is called, so a receiver reading it for a non-search event gets
     * null.
     */
    private String searchText;

    public String getmEvent() {
        return mEvent;
    }

    public void setmEvent(String mEvent) {
        this.mEvent = mEvent;
    }

    public boolean isAllSelected() {
        return isAllSelected;
    }

    public void setAllSelected(boolean allSelected) {
        isAllSelected = allSelected;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    public boolean isShowView() {
        return isShowView;
    }

    public void setShowView(boolean showView) {
        isShowView = showView;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public CategoryChangeAction(String aciton){
        mEvent = aciton;

    }
}
