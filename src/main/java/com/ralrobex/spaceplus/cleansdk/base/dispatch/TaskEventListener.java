package com.ralrobex.spaceplus.cleansdk.base.dispatch;

/**
 * A single callback carries every task event. This interface does not fix the ids or arguments.
 */
public interface TaskEventListener {
    /**
     * Receives an event reported by a task.
     *
     * @param eventId        the id of the event.
     * @param arg_0i         first integer parameter for this event.
     * @param arg_1i         second integer parameter for this event.
     * @param caller         object passed along with the event.
     */
    void onEvent(int eventId, int arg_0i, int arg_1i, Object caller);
}
