/*
 * Adapts an ArraySet to the MapCollections base so the set's iterator and view operations read,
 * look up and remove through the set's own arrays and methods.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import java.util.Map;

class ArraySetCollections extends MapCollections {
    final ArraySet set;

    ArraySetCollections(ArraySet set) {
        super();
        this.set = set;
    }
    @Override
    protected int size() {
        return set.count;
    }
    @Override
    protected int indexOf(Object key) {
        return key == null ? set.indexOfNull() : set.indexOf(key, key.hashCode());
    }
    @Override
    protected Object elementAt(int index, int offset) {
        return set.values[index];
    }
    @Override
    protected void removeAt(int index) {
        set.removeAt(index);
    }
    @Override
    protected Map getMap() {
        // The set has no map form, so any request for one fails.
        throw new UnsupportedOperationException("not a map");
    }
    @Override
    protected void clearAll() {
        set.clear();
    }
}
