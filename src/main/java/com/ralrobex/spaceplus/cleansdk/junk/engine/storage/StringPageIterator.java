/*
 * Walks a fixed String array forward for a StringPage; remove throws in debug builds and otherwise
 * does nothing.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import com.ralsadex.mig.commonframework.debug.DebugFlags;

import java.util.Iterator;

class StringPageIterator implements Iterator {
    final StringPage owner;
    final String[] items;

    StringPageIterator(StringPage owner, String[] stringPage) {
        this.owner = owner;
        this.items = stringPage;
        this.pos = 0;
    }

    private int pos;

    /**
     * No bounds check here: calling past the end throws ArrayIndexOutOfBoundsException, so check
     * hasNext first.
     */
    public String nextString() {
        return items[pos++];
    }

    @Override
    public boolean hasNext() {
        return pos < items.length;
    }

    @Override
    public Object next() {
        return nextString();
    }

    @Override
    public void remove() {
        if (DebugFlags.isDebug()) {
            throw new UnsupportedOperationException();
        }
    }
}
