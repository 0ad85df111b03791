/*
 * Event with one event string; the constructor sets nothing, so it stays null until setEvent.
 */
package com.ralsadex.filemanager.logic.model.events;

public class AllSDCardInfoPreparedAction extends BaseAction {

    String mEvent;
    public AllSDCardInfoPreparedAction(){

    }

    public String getEvent() {
        return mEvent;
    }

    public void setEvent(String event) {
        mEvent = event;
    }
}
