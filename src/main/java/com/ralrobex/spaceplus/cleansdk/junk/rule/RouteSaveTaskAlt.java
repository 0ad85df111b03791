/*
 * Same shape as RouteSaveTask: keeps the eight constructor arguments in final fields and, when
 * run, passes all but the owner to owner.runBatch in the same order.
 */
package com.ralrobex.spaceplus.cleansdk.junk.rule;

import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.cleansdk.base.bean.ScanState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

class RouteSaveTaskAlt implements Runnable
{
  final RegularCloud owner;
  final HashMap routeMap;
  final SQLiteDatabase db;
  final ArrayList items;
  final CountDownLatch latch;
  final boolean replace;
  final ArrayList extras;
  final ScanState info;

  /**
   * Arguments map in order to owner, routeMap, db, items, latch, replace, extras and info; the two
   * ArrayList arguments are told apart by position only, so swapping them compiles silently.
   */
  RouteSaveTaskAlt(RegularCloud paramRegularCloud, HashMap paramHashMap, SQLiteDatabase paramSQLiteDatabase, ArrayList paramArrayList1, CountDownLatch paramCountDownLatch, boolean paramBoolean, ArrayList paramArrayList2, ScanState paramScanState)
  {
    this.owner = paramRegularCloud;
    this.routeMap = paramHashMap;
    this.db = paramSQLiteDatabase;
    this.items = paramArrayList1;
    this.latch = paramCountDownLatch;
    this.replace = paramBoolean;
    this.extras = paramArrayList2;
    this.info = paramScanState;
  }

  @Override
  public void run() {
    owner.runBatch(routeMap, db, items, latch, replace, extras, info);
  }
}
