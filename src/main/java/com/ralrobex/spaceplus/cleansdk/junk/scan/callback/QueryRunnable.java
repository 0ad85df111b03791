/*
 * Runs one SQL query, built from CacheManager.queryPrefix plus a suffix, and applies each row's
 * result to the matching ScanItem in nodeMap. Rows with result code 0 are settled directly; other
 * rows get a result type from CacheManager.resolveState and are reported to the listener. The
 * latch, when given, is counted down in finally, so a waiter is released whether the query yields
 * rows, yields none or throws.
 */
package com.ralrobex.spaceplus.cleansdk.junk.scan.callback;

import android.database.Cursor;

import com.ralrobex.spaceplus.cleansdk.base.bean.ScanState;
import com.ralrobex.spaceplus.cleansdk.base.db.SqlDatabase;
import com.ralrobex.spaceplus.cleansdk.junk.engine.FileTypeSet;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import space.meter.ScanGroup;
import space.meter.ScanItem;
import space.meter.model.data.cache.RouteData;

class QueryRunnable implements Runnable {
  final CacheManager owner;
  final String pathSuffix;
  final SqlDatabase database;
  final HashMap nodeMap;
  final ScanState state;
  final FileTypeSet filter;
  final HashMap typeMap;
  final ResultCallback listener;
  final int index;
  final ScanGroup group;
  final CountDownLatch latch;

  QueryRunnable(CacheManager owner, String pathSuffix, SqlDatabase database, HashMap nodeMap, ScanState state, FileTypeSet filter, HashMap typeMap, ResultCallback listener, int index, ScanGroup group, CountDownLatch latch) {
    this.owner = owner;
    this.pathSuffix = pathSuffix;
    this.database = database;
    this.nodeMap = nodeMap;
    this.state = state;
    this.filter = filter;
    this.typeMap = typeMap;
    this.listener = listener;
    this.index = index;
    this.group = group;
    this.latch = latch;
  }

  @Override
  public void run() {
    StringBuilder sql = new StringBuilder();
    sql.append(CacheManager.queryPrefix).append(pathSuffix);
    Cursor cursor = null;
    try {
      cursor = database.rawQuery(sql.toString(), null);
      if (cursor == null) {
        return;
      }

      if (cursor.getCount() <= 0) {
        return;
      }

      while (cursor.moveToNext()) {
        // Columns are read by position: 0 result code, 1 label, 2 node key, 3 flag bits, so the
        // query text must keep that column order.
        int resultCode = cursor.getInt(0);
        int flags = cursor.getInt(3);
        boolean primary;
        // Bit 0x1 sets primaryFlag and bit 0x2 secondaryFlag; flags 3 sets both, flags 2 only
        // secondary.
        if ((flags & 0x1) == 1) {
          primary = true;
        } else {
          primary = false;
        }

        long nodeKey = cursor.getLong(2);
        // nodeKey is boxed to Long for the lookup, so nodeMap must be keyed by Long; a key with no
        // entry gives null, and the NullPointerException is caught below, ending the loop.
        ScanItem item = (ScanItem)nodeMap.get(nodeKey);
        // Called once per row, before any field of that row's item is written.
        state.checkStop();
        item.primaryFlag = primary;
        boolean secondary;
        if ((flags & 0x2) != 0) {
          secondary = true;
        } else {
          secondary = false;
        }

        item.secondaryFlag = secondary;
        item.result.resultCode = resultCode;
        // Code 0 is settled without calling resolveState, and the listener is not notified for it.
        if (resultCode == 0) {
          item.result.resultType = 1;
          item.code = 0;
          item.stage = 2;
        } else {
          // filtered marks codes contained in the optional FileTypeSet; with a null filter every
          // non-zero item is left unfiltered.
          if (this.filter != null && this.filter.contains(resultCode)) {
            item.filtered = true;
          } else {
            item.filtered = false;
          }

          ItemInfo itemInfo = new ItemInfo();
          itemInfo.item = item;
          itemInfo.label = cursor.isNull(1) ? null : cursor.getString(1);
          RouteData routeData = (RouteData)itemInfo.item.extra;
          int entryCount = owner.resolveState(database, routeData, itemInfo.label, this.typeMap);
          int resultType;

          // Maps the resolved count to a result type: negative gives 0, zero gives 1, positive
          // gives 3; for example a count of 4 yields 3.
          if (entryCount < 0) {
            resultType = 0;
          } else if (entryCount == 0) {
            resultType = 1;
          } else if (entryCount > 0) {
            resultType = 3;
          } else {
            resultType = 0;
          }

          itemInfo.item.result.resultType = resultType;
          itemInfo.item.code = 0;
          itemInfo.item.stage = 2;
          // The listener runs on this thread inside the cursor loop, with this task's index and
          // group.
          if (this.listener != null) {
            this.listener.onResult(this.index, itemInfo.item, this.group);
          }
        }
      }
    } catch (Exception e) {
      // Any exception ends the row loop; rows already handled keep their updates.
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }

      if (latch != null) {
        latch.countDown();
      }
    }

  }
}
