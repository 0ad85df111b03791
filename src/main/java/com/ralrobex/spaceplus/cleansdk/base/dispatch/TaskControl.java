/*
 * Interface through which a task registers callbacks by slot id and checks whether it should stop.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

public interface TaskControl {
    public int addCallback(final TaskCallback cb);
    public void removeCallback(final int id);
    public int getState();
    public boolean isStopRequested();
}
