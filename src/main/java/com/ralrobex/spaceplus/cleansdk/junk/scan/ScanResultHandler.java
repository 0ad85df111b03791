package com.ralrobex.spaceplus.cleansdk.junk.scan;

import com.ralrobex.spaceplus.cleansdk.junk.scan.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;

import space.meter.ScanEntry;
import space.meter.ScanGroup;
import space.meter.ScanItem;
import space.meter.model.data.cache.RouteData;

/**
 * Receives each resolved item, hands its entries to the scanner's cache manager, and queues valid
 * items one at a time.
 */
class ScanResultHandler implements ResultCallback {
  final CacheJunkScanner owner;
  int threshold;
  int count;

  ScanResultHandler(CacheJunkScanner paramScanner, int paramInt) {
    owner = paramScanner;
    threshold = 0;
    count = 0;
    threshold = paramInt;
  }

  @Override
  public void onResult(int paramInt, ScanItem paramScanItem, ScanGroup paramScanGroup) {
    owner.processGroupFully(paramScanItem, paramScanGroup);
    // Items without an entry collection are neither cached nor queued.
    if (paramScanItem.result.items != null) {
      // Entries are cached before the validity check, so an item that is not queued still has its
      // entries added.
      owner.cacheManager.addEntries(paramScanItem.result.items);
      Iterator<ScanEntry> iterator = paramScanItem.result.items.iterator();
      boolean canAdd = true;
      while (true) {
        if (!iterator.hasNext())
          break;
        ScanEntry scanEntry = (ScanEntry)iterator.next();
        if (owner.isItemInvalid(scanEntry)) {
          canAdd = false;
          break;
        }
      }

      // Queue the item only when none of its entries is invalid; the last flag is set once the threshold is reached.
      if (canAdd) {
        ArrayList<ScanItem> tmpList = new ArrayList<ScanItem>(1);
        tmpList.add(paramScanItem);
        RouteData localRouteData = (RouteData)paramScanItem.extra;
        // The item's data must be a RouteData, or the cast throws. It is marked queued before
        // scheduling.
        localRouteData.queued = true;
        count = (1 + count);
        // With threshold 3, the first two queued items pass false and the third and every later
        // one pass true.
        if (count < threshold) {
          canAdd = false;
        } else {
          canAdd = true;
        }

        CacheJunkScanner.scheduleTask(owner.taskQueue, paramScanGroup, tmpList,
                canAdd, paramInt);
      }
    }
  }
}
