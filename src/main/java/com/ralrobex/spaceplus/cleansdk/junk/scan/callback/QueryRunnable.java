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

/**
 * Runs one query built from CacheManager.queryPrefix plus a path suffix. It fills the matching
 * scan items from each row and reports them to the listener.
 */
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

  QueryRunnable(CacheManager paramCacheManager, String paramString, SqlDatabase paramSqlDatabase, HashMap paramHashMap1, ScanState paramScanState, FileTypeSet paramFileTypeSet, HashMap paramHashMap2, ResultCallback paramResultCallback, int paramInt, ScanGroup paramScanGroup, CountDownLatch paramCountDownLatch) {
    owner = paramCacheManager;
    pathSuffix = paramString;
    database = paramSqlDatabase;
    nodeMap = paramHashMap1;
    state = paramScanState;
    filter = paramFileTypeSet;
    typeMap = paramHashMap2;
    listener = paramResultCallback;
    index = paramInt;
    group = paramScanGroup;
    latch = paramCountDownLatch;
  }

  @Override
  public void run() {
    StringBuilder tmpStr = new StringBuilder();
    tmpStr.append(CacheManager.queryPrefix).append(pathSuffix);
    Cursor cursor = null;
    try {
      // The suffix becomes part of the SQL text itself, and no selection arguments are passed.
      cursor = database.rawQuery(tmpStr.toString(), null);
      // A null or empty cursor ends the run early. The finally block still releases the latch.
      if (cursor == null) {
        return;
      }

      if (cursor.getCount() <= 0) {
        return;
      }

      while (cursor.moveToNext()) {
        // Columns read below: 0 result code, 1 optional label, 2 key into nodeMap, 3 bit flags.
        int i = cursor.getInt(0);
        int j = cursor.getInt(3);
        boolean bool1;
        // Bit 0 sets primaryFlag and bit 1 sets secondaryFlag. For example, flags 3 set both, and
        // 2 sets only the secondary.
        if ((j & 0x1) == 1) {
          bool1 = true;
        } else {
          bool1 = false;
        }

        long l = cursor.getLong(2);
        ScanItem localScanItem = (ScanItem)nodeMap.get(l);
        state.checkStop();
        localScanItem.primaryFlag = bool1;
        boolean bool2;
        if ((j & 0x2) != 0) {
          bool2 = true;
        } else {
          bool2 = false;
        }

        localScanItem.secondaryFlag = bool2;
        localScanItem.result.resultCode = i;
        // A zero result code finishes the item as type 1. No label is resolved and the listener is
        // not called.
        if (i == 0) {
          localScanItem.result.resultType = 1;
          localScanItem.code = 0;
          localScanItem.stage = 2;
        } else {
          // Codes in the filter set only mark the item as filtered. It is still resolved and
          // reported.
          if (this.filter != null && this.filter.contains(i)) {
            localScanItem.filtered = true;
          } else {
            localScanItem.filtered = false;
          }

          String tmpStr2 = cursor.isNull(1) ? null : cursor.getString(1);

          ItemInfo itemInfo = new ItemInfo();
          itemInfo.item = localScanItem;
          itemInfo.label = tmpStr2;
          RouteData localRouteData = (RouteData)itemInfo.item.extra;
          int state1 = owner.resolveState(database, localRouteData, itemInfo.label, this.typeMap);
          int state2;

          // resolveState is mapped to a result type: negative gives 0, zero gives 1, positive
          // gives 3.
          if (state1 < 0) {
            state2 = 0;
          } else if (state1 == 0) {
            state2 = 1;
          } else if (state1 > 0) {
            state2 = 3;
          } else {
            state2 = 0;
          }

          itemInfo.item.result.resultType = state2;
          itemInfo.item.code = 0;
          itemInfo.item.stage = 2;
          if (this.listener != null) {
            this.listener.onResult(this.index, itemInfo.item, this.group);
          }
        }
      }
    } catch (Exception id) {
      id.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }

      // Counting down in finally releases a waiting caller once per run, even after an early
      // return or an error.
      if (latch != null) {
        latch.countDown();
      }
    }

  }
}
