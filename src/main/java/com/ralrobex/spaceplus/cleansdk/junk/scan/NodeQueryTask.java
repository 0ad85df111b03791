/*
 * Adapts BaseTask to ScanEntry batches whose context is a PendingResult, sending local queries to
 * queryItems, results to processCacheItems and the network hook to hasPendingItems on the owning
 * CacheJunkScanner. Stop and skip decisions are made here rather than by the scanner.
 */
package com.ralrobex.spaceplus.cleansdk.junk.scan;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.junk.core.BaseTask;

import java.util.Collection;

import space.meter.ScanEntry;

class NodeQueryTask extends BaseTask<ScanEntry, PendingResult> {
  final CacheJunkScanner scanner;

  public NodeQueryTask(CacheJunkScanner scanner, Context context) {
    super(context, scanner.verbose);
    this.scanner = scanner;
  }

  @Override
  protected void onQueryResult(Collection<ScanEntry> items, PendingResult ctx, boolean flag, int code, int reserved, int connMode) {
    scanner.processCacheItems(items, ctx, flag, code, reserved, connMode);
  }

  @Override
  protected boolean queryLocal(int code, Collection<ScanEntry> items, PendingResult ctx) {
    return scanner.queryItems(items, ctx);
  }

  @Override
  protected boolean isStopped(PendingResult ctx) {
    // A null context never stops the task; otherwise it stops once the context's group reports
    // done.
    if (ctx == null)
      return false;
    return ctx.isComplete();
  }

  // An entry is skipped unless it carries codes and a usable detail.
  @Override
  protected boolean shouldSkip(ScanEntry item, PendingResult ctx) {
    // For example, an entry with queryCode 5 but entryType 0 is skipped whatever its detail holds.
    return !((item.queryCode != 0) && (item.entryType != 0) && (item.detail != null) && (!item.detail.failed) && (!item.detail.expired));
  }

  @Override
  protected boolean queryNet(int code, Collection<ScanEntry> items, PendingResult ctx) {
    return scanner.hasPendingItems(items, ctx);
  }
}
