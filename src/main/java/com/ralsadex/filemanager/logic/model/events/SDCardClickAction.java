/*
 * Event pairing a constructor-set event string with a click position, both replaceable through
 * setters.
 */
package com.ralsadex.filemanager.logic.model.events;

public class SDCardClickAction extends BaseAction {
    private String mEvent;
    /**
     * Stays 0 until setClickPosition runs, so a receiver cannot tell an unset position from
     * position 0.
     */
    private int clickPosition;

    public SDCardClickAction(String event) {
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
