package com.ralrobex.spaceplus.cleansdk.junk.scan;

import com.ralrobex.spaceplus.cleansdk.junk.core.ScanEngine;

import java.util.LinkedList;

import space.meter.ScanGroup;
import space.meter.ScanItem;

/**
 * Captures a group, level, item list and flag so they can be scheduled later through
 * CacheJunkScanner.
 */
class PendingResult {
  private final ScanEngine owner;
  private ScanGroup group;
  private int level;
  private LinkedList<ScanItem> items;
  private boolean flag;

  public PendingResult(ScanEngine paramScanEngine, ScanGroup paramScanGroup, int paramInt, LinkedList<ScanItem> paramLinkedList, boolean paramBoolean) {
    owner = paramScanEngine;
    group = paramScanGroup;
    level = paramInt;
    items = paramLinkedList;
    flag = paramBoolean;
  }

  public void flush(int paramInt, LinkedList<ScanItem> paramLinkedList, boolean paramBoolean) {
    // Schedules the values captured at construction, and only when the boolean argument is true.
    // The other arguments are not read.
    if (paramBoolean)
      CacheJunkScanner.scheduleTask(owner, group, items, flag, level);
  }

  public boolean isComplete() {
    return group.isDone();
  }
}
