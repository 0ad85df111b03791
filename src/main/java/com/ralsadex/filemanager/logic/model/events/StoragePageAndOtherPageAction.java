/*
 * Event with an event string from the constructor and an int type. FINISH_SELF is the only code
 * defined here.
 */
package com.ralsadex.filemanager.logic.model.events;

public class StoragePageAndOtherPageAction extends BaseAction {
    public static final int FINISH_SELF = 0;
    /**
     * Defaults to 0, equal to FINISH_SELF, so an instance whose type is never set already carries
     * that code.
     */
    int type;
    String mEvent;


    public StoragePageAndOtherPageAction(String action) {
        mEvent = action;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
