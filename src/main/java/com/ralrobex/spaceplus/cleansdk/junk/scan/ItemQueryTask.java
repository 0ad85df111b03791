/*
 * Adapts BaseTask to ScanItem batches grouped by ScanGroup, forwarding each hook to the owning
 * CacheJunkScanner: local queries go to queryBatch, results to processGroups, stop checks to
 * isCancelled and skip checks to isGroupSkipped. The network hook logs a debug line and then calls
 * deleteGroups.
 */
package com.ralrobex.spaceplus.cleansdk.junk.scan;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.junk.core.BaseTask;
import com.ralsadex.framework.log.NLog;

import java.util.Collection;

import space.meter.ScanGroup;
import space.meter.ScanItem;

class ItemQueryTask extends BaseTask<ScanItem, ScanGroup> {
  final CacheJunkScanner scanner;

  public ItemQueryTask(CacheJunkScanner scanner, Context context) {
    // The verbose setting is read from the scanner, so scanner must be non-null here.
    super(context, scanner.verbose);
    this.scanner = scanner;
  }

  @Override
  protected void onQueryResult(Collection<ScanItem> items, ScanGroup ctx, boolean flag, int code, int reserved, int connMode) {
    scanner.processGroups(items, ctx, flag, code, reserved, connMode);
  }

  @Override
  protected boolean queryLocal(int code, Collection<ScanItem> items, ScanGroup ctx) {
    return scanner.queryBatch(code, items, ctx);
  }

  @Override
  protected boolean isStopped(ScanGroup ctx) {
    return scanner.isCancelled(ctx);
  }

  @Override
  protected boolean shouldSkip(ScanItem item, ScanGroup ctx) {
    return scanner.isGroupSkipped(item, ctx);
  }

  @Override
  protected boolean queryNet(int code, Collection<ScanItem> items, ScanGroup ctx) {
    NLog.d("CCQ", "NQuery S");
    return scanner.deleteGroups(items, ctx);
  }
}
