/*
 * Builds a live values() view over a subclass's entries. Values are read through elementAt with
 * offset 1 and counted with size(). The view holds no copy, so changes to the subclass show
 * through it, and removals through the view go back to the subclass through removeAt and clearAll.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Collection views over an array-backed container: a subclass gives access to its entries by
 * index (offset 0 key, 1 value).
 */
abstract class MapCollections<K, V> {
    protected abstract int size();

    protected abstract int indexOf(Object key);

    protected abstract Object elementAt(int index, int offset);

    protected abstract void removeAt(int index);

    protected abstract Map<K, V> getMap();

    protected abstract void clearAll();

    /** The values in index order; the iterator can remove the current one. */
    public Collection<V> values() {
        return new AbstractCollection<V>() {
            @Override
            public Iterator<V> iterator() {
                return new Iterator<V>() {
                    private int index = 0;
                    private boolean canRemove = false;

                    @Override
                    public boolean hasNext() {
                        // Reads size() on every call, so an entry removed through remove lowers
                        // the bound at once.
                        return index < MapCollections.this.size();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public V next() {
                        if (!hasNext()) {
                            throw new NoSuchElementException();
                        }
                        // Allows exactly one remove after each next. The flag is cleared on
                        // remove, so a second remove throws IllegalStateException.
                        canRemove = true;
                        // index moves past the returned element. After next returns index 2, index
                        // is 3, and remove steps back to 2, deletes that element and leaves index
                        // 2 for the element shifted into its place.
                        return (V) elementAt(index++, 1);
                    }

                    @Override
                    public void remove() {
                        if (!canRemove) {
                            throw new IllegalStateException();
                        }
                        canRemove = false;
                        removeAt(--index);
                    }
                };
            }

            @Override
            public int size() {
                return MapCollections.this.size();
            }

            @Override
            public void clear() {
                // Empties the backing container itself, not a copy.
                clearAll();
            }
        };
    }
}
