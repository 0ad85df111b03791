/*
 * Contract for a named unit of work that is started under a TaskControl.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

public interface Task {
    public String getName();
    public void setEventListener(TaskEventListener event);
    public boolean start(TaskControl control);    
}
