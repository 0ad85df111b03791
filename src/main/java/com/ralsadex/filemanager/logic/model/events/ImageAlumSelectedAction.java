/*
 * Same shape as ImageAllSelectedAction: a constructor-set event string, an action-type string and
 * an int sort type. It does not extend BaseAction, so code typed on BaseAction cannot hold it.
 */
package com.ralsadex.filemanager.logic.model.events;

public class ImageAlumSelectedAction {
    private String mEvent;
    private String actionType;
    /**
     * Defaults to 0 until setSortType is called; no range is enforced on the int passed in.
     */
    private int sortType;

    public ImageAlumSelectedAction(String mEvent) {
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
