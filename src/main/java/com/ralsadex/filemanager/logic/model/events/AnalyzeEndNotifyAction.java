/*
 * Event holding one event string, set at construction and replaceable later through setEvent;
 * BaseAction adds no state.
 */
package com.ralsadex.filemanager.logic.model.events;

public class AnalyzeEndNotifyAction extends BaseAction {

    String mEvent;

    public AnalyzeEndNotifyAction(String action) {
        mEvent = action;
    }

    public String getEvent() {
        return mEvent;
    }

    public void setEvent(String event) {
        mEvent = event;
    }
}
