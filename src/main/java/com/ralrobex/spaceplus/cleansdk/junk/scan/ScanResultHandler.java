/*
 * Receives each resolved item from the cache query, hands it to the scanner for full processing
 * and registers its entries with the cache manager, then schedules the item as a one-element task
 * when none of its entries is invalid. A running count of scheduled items, never reset, decides
 * the boolean passed to scheduleTask.
 */
package com.ralrobex.spaceplus.cleansdk.junk.scan;

import com.ralrobex.spaceplus.cleansdk.junk.scan.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;

import space.meter.ScanEntry;
import space.meter.ScanGroup;
import space.meter.ScanItem;
import space.meter.model.data.cache.RouteData;

class ScanResultHandler implements ResultCallback {
  final CacheJunkScanner owner;
  int threshold;
  int count;

  ScanResultHandler(CacheJunkScanner owner, int threshold) {
    this.owner = owner;
    this.threshold = 0;
    count = 0;
    this.threshold = threshold;
  }

  @Override
  public void onResult(int index, ScanItem item, ScanGroup group) {
    owner.processGroupFully(item, group);
    // Items with no entry list are neither cached nor scheduled, though they are still processed
    // above.
    if (item.result.items != null) {
      owner.cacheManager.addEntries(item.result.items);
      Iterator<ScanEntry> iterator = item.result.items.iterator();
      boolean canAdd = true;
      while (true) {
        if (!iterator.hasNext())
          break;
        ScanEntry scanEntry = iterator.next();
        if (owner.isItemInvalid(scanEntry)) {
          canAdd = false;
          break;
        }
      }

      // Queue the item only when none of its entries is invalid; the last flag is set once the threshold is reached.
      if (canAdd) {
        ArrayList<ScanItem> items = new ArrayList<ScanItem>(1);
        items.add(item);
        RouteData routeData = (RouteData)item.extra;
        routeData.queued = true;
        // Example: with threshold 3 the first two scheduled items pass false and the third and
        // later ones pass true; with threshold 0 or less every item passes true.
        count = (1 + count);
        if (count < threshold) {
          canAdd = false;
        } else {
          canAdd = true;
        }

        CacheJunkScanner.scheduleTask(owner.taskQueue, group, items,
                canAdd, index);
      }
    }
  }
}
