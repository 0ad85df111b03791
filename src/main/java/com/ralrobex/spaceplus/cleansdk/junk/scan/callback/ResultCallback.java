/*
 * Callback receiving each resolved ScanItem with its task index and ScanGroup.
 */
package com.ralrobex.spaceplus.cleansdk.junk.scan.callback;

import space.meter.ScanGroup;
import space.meter.ScanItem;

public abstract interface ResultCallback {
  public abstract void onResult(int index, ScanItem item, ScanGroup group);
}
