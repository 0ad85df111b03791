/*
 * Walks a fixed String array from the first element to the last. It reads the array it was given
 * at creation, not the owner's current one. Reading past the end throws
 * ArrayIndexOutOfBoundsException, and remove throws only when debug is on; otherwise it does
 * nothing.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import com.ralsadex.mig.commonframework.debug.DebugConfig;

import java.util.Iterator;

class ArrayStringIterator implements Iterator {

  final ArrayStringList owner;
  final String[] items;
  private int position;

  ArrayStringIterator(ArrayStringList owner, String[] items) {
    this.owner = owner;
    this.items = items;
    position = 0;
  }

  public String nextItem() {
    return items[position++];
  }

  @Override
  public boolean hasNext() {
    return position < items.length;
  }

  @Override
  public Object next() {
    return nextItem();
  }

  @Override
  public void remove() {
    if (DebugConfig.isDebug()) {
      throw new UnsupportedOperationException();
    }
  }
}
