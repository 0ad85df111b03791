/*
 * Holds a DataNode result and two flags as a TaskHandle. getResult returns the stored node, which
 * is null until setValue is called. isRunning returns the flag set by setChecked, and isCancelled
 * returns the flag set by setExpanded.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskHandle;

import space.meter.DataNode;

public class SelectableItemWrapper implements TaskHandle {
    private DataNode value;
    private boolean checked;
    private boolean expanded;
    private ScanFlag holder;

    public SelectableItemWrapper(ScanFlag holder) {
        this.value = null;
        this.checked = false;
        this.expanded = false;
        this.holder = holder;
    }

    @Override
    public DataNode getResult() {
        return this.value;
    }

    public void setValue(DataNode value) {
        this.value = value;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean isRunning() {
        return this.checked;
    }

    @Override
    public boolean isCancelled() {
        return this.expanded;
    }
}
