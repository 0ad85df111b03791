/*
 * A StringList backed by a String array. Reads and writes go straight to the array by index.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import java.util.Iterator;

class ArrayStringList implements StringList {

  protected String[] items;

  public ArrayStringList(String[] items) {
    this.items = items;
  }

  @Override
  public String get(int index) {
    return items[index];
  }

  @Override
  public void set(int index, String value) {
    items[index] = value;
  }

  @Override
  public int size() {
    return items.length;
  }

  /**
   * Indexes at or past the end are ignored. Otherwise the array is replaced with a copy from
   * FilterBuilder, so iterators made earlier keep the old array.
   */
  @Override
  public void remove(int index) {
    if (items.length > index) {
      items = FilterBuilder.removeAt(items, index);
    }
  }

  @Override
  public void clear() {
    // Leaves no array behind, so size, get and iterator fail until a new array is set.
    items = null;
  }

  @Override
  public Iterator<String> iterator() {
    return new ArrayStringIterator(this, items);
  }
}
