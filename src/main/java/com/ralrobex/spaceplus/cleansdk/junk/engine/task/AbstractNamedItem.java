/*
 * Names an item by its task item's first path, and returns null when there is no item or when that
 * path is null or empty; subclasses supply the item.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.text.TextUtils;

public abstract class AbstractNamedItem implements NamedItem {
    public abstract JunkTaskItem getItem();

    @Override
    public String getName() {
        JunkTaskItem item = getItem();
        if (item != null
                && !TextUtils.isEmpty(item
                .getFirstPath())) {
            return item.getFirstPath();
        }
        return null;
    }
}
