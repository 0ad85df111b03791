/*
 * Event announcing that a file operation finished, tagged with an event string plus an int code
 * naming the operation, taken from the constants 1 to 6 below.
 */
package com.ralsadex.filemanager.logic.model.events;

public class FileOperationSuccessNotifyAction extends BaseAction {

    public static final int RENAME = 1;
    public static final int COPY = 2;
    public static final int MOVE = 3;
    public static final int DELETE_BY_STORAGE = 4;
    public static final int DELETE_BY_CATEGORY = 5;
    public static final int DELETE_BY_SAFEBOX = 6;
    /**
     * Defaults to 0, which matches none of the codes 1 to 6. An instance whose setType was never
     * called therefore fails every comparison against them.
     */
    int type;
    String mEvent;

    public FileOperationSuccessNotifyAction(String action) {
        mEvent = action;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEvent() {
        return mEvent;
    }

    public void setEvent(String event) {
        mEvent = event;
    }

}
