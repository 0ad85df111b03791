/*
 * Runnable that captures the arguments for RegularCloud.runBatch when it is built and forwards
 * them unchanged when run, so the batch can execute on another thread.
 */
package com.ralrobex.spaceplus.cleansdk.junk.rule;

import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.cleansdk.base.bean.ScanState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

class RouteSaveTask implements Runnable
{
  final RegularCloud owner;
  final HashMap routeMap;
  final SQLiteDatabase db;
  final ArrayList items;
  final CountDownLatch latch;
  final boolean replace;
  final ArrayList extras;
  final ScanState info;

  RouteSaveTask(RegularCloud owner, HashMap routeMap, SQLiteDatabase db, ArrayList items, CountDownLatch latch, boolean replace, ArrayList extras, ScanState info)
  {
    this.owner = owner;
    this.routeMap = routeMap;
    this.db = db;
    this.items = items;
    this.latch = latch;
    this.replace = replace;
    this.extras = extras;
    this.info = info;
  }

  @Override
  public void run() {
    // The latch is passed on to runBatch; this task never counts it down itself.
    owner.runBatch(routeMap, db, items, latch, replace, extras, info);
  }
}
