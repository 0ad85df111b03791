/*
 * Event object of the same three-field shape: a constructor-set event string, an action-type
 * string (null until set) and a sort type (0 until set).
 */
package com.ralsadex.filemanager.logic.model.events;

public class SafeboxImagesOperationAction extends BaseAction {
    private String mEvent;
    private String actionType;
    /**
     * The int passes through unchecked; 0 is both the default and any value a sender sets
     * explicitly to 0.
     */
    private int sortType;

    public SafeboxImagesOperationAction(String mEvent) {
        this.mEvent = mEvent;
    }

    public String getmEvent() {
        return mEvent;
    }

    public void setmEvent(String mEvent) {
        this.mEvent = mEvent;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
