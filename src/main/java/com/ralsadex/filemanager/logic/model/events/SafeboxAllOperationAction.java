/*
 * Mutable event with an event string fixed at construction, plus an action-type string and an int
 * sort type that stay null and 0 until set.
 */
package com.ralsadex.filemanager.logic.model.events;

public class SafeboxAllOperationAction extends BaseAction {
    private String mEvent;
    private String actionType;
    /**
     * No sort constants live here; the receiver interprets the int, and 0 is what arrives when the
     * sender sets nothing.
     */
    private int sortType;

    public SafeboxAllOperationAction(String mEvent) {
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
