/*
 * Orders task items by their first path, with null or empty paths before all others and the rest
 * in String.compareTo order, so paths sharing a prefix sit next to each other.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.text.TextUtils;

import java.util.Comparator;

class PathComparator implements Comparator<JunkTaskItem> {
    final PathBatchBuilder builder;

    PathComparator(PathBatchBuilder builder) {
        this.builder = builder;
    }

    @Override
    public int compare(JunkTaskItem o1, JunkTaskItem o2) {
        String key1 = o1.getFirstPath();
        String key2 = o2.getFirstPath();
        if (TextUtils.isEmpty(key1)) {
            return TextUtils.isEmpty(key2) ? 0 : -1;
        } else if (TextUtils.isEmpty(key2)) {
            return +1;
        }
        return key1.compareTo(key2);
    }
}
