/*
 * An indexed, iterable list of strings with in-place set, remove and clear.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

public interface StringList extends Iterable<String> {
    String get(int index);

    void set(int index, String value);

    int size();

    void remove(int index);

    void clear();
}
