/*
 * Exposes a plain String array through the StringList interface; get, set and size act on the
 * array directly, and the iterator walks the array as it was when iterator was called.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import java.util.Iterator;

class StringPage implements StringList {
    protected String[] items;

    public StringPage(String[] items) {
        this.items = items;
    }

    @Override
    public String get(int index) {
        return items[index];
    }

    @Override
    public void set(int index, String str) {
        items[index] = str;
    }

    @Override
    public int size() {
        return items.length;
    }

    @Override
    public void remove(int index) {
        // An index at or past the length leaves the array untouched.
        if (items.length > index) {
            items = FilterBuilder.copyOf(items, index);
        }
    }

    @Override
    public void clear() {
        items = null;
    }

    @Override
    public Iterator<String> iterator() {
        String[] strings = items;
        return new StringPageIterator(this, strings);
    }
}
