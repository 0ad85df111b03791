/*
 * Event whose only state is an event string, given at construction and replaceable through
 * setmEvent.
 */
package com.ralsadex.filemanager.logic.model.events;

public class ToolbarAction extends BaseAction {
    private String mEvent;

    public String getmEvent() {
        return mEvent;
    }

    public void setmEvent(String mEvent) {
        this.mEvent = mEvent;
    }

    public ToolbarAction(String mEvent) {
        this.mEvent = mEvent;
    }
}
