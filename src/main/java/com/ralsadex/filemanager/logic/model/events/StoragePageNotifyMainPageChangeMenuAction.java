/*
 * Event carrying an event string from the constructor and a full-menu flag, both changeable
 * through setters.
 */
package com.ralsadex.filemanager.logic.model.events;

public class StoragePageNotifyMainPageChangeMenuAction extends BaseAction {
    String mEvent;
    /**
     * False unless setFullMenu(true) is called, so an unset flag reads as not full.
     */
    boolean isFullMenu;

    public StoragePageNotifyMainPageChangeMenuAction(String action) {
        mEvent = action;
    }

    public String getEvent() {
        return mEvent;
    }

    public void setEvent(String event) {
        mEvent = event;
    }

    public boolean isFullMenu() {
        return isFullMenu;
    }

    public void setFullMenu(boolean fullMenu) {
        isFullMenu = fullMenu;
    }
}
