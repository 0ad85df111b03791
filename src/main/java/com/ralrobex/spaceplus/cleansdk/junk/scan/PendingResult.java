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

  public PendingResult(ScanEngine owner, ScanGroup group, int level, LinkedList<ScanItem> items, boolean flag) {
    this.owner = owner;
    this.group = group;
    this.level = level;
    this.items = items;
    this.flag = flag;
  }

  public void flush(int code, LinkedList<ScanItem> list, boolean schedule) {
    // Schedules the values captured at construction, and only when schedule is true.
    // code and list are not read.
    if (schedule)
      CacheJunkScanner.scheduleTask(owner, group, items, flag, level);
  }

  public boolean isComplete() {
    return group.isDone();
  }
}
