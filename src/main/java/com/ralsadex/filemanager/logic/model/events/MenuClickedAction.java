/*
 * Event pairing an event string with a click position; it does not extend BaseAction, unlike
 * SDCardClickAction of the same shape.
 */
package com.ralsadex.filemanager.logic.model.events;

public class MenuClickedAction {
    private String mEvent;
    /**
     * Defaults to 0, so an unset position reads the same as position 0.
     */
    private int clickPosition;

    public MenuClickedAction(String event) {
        mEvent = event;
    }

    public String getEvent() {
        return mEvent;
    }

    public void setEvent(String event) {
        mEvent = event;
    }


    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }
}
