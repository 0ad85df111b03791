/*
 * Pairs an old and a new rubbish result, either of which may be null, and prints both in toString;
 * the pair can be changed through its public fields.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;

public class UpdateChildrenData {
    public SDcardRubbishResult oldObj = null;
    public SDcardRubbishResult newObj = null;

    public UpdateChildrenData(SDcardRubbishResult oldObj, SDcardRubbishResult newObj) {
        this.oldObj = oldObj;
        this.newObj = newObj;
    }

    @Override
    public String toString() {
        return "UpdateChildrenData{oldObj=" + this.oldObj + ", newObj=" + this.newObj + '}';
    }
}
