package com.ralrobex.spaceplus.cleansdk.junk.scan;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.junk.core.BaseTask;

import java.util.Collection;

import space.meter.ScanEntry;

/**
 * Adapts BaseTask for ScanEntry batches, with a PendingResult as the per-batch context. Most hooks
 * forward to the scanner.
 */
class NodeQueryTask extends BaseTask<ScanEntry, PendingResult> {
  final CacheJunkScanner scanner;

  public NodeQueryTask(CacheJunkScanner paramScanner, Context paramContext) {
    super(paramContext, paramScanner.verbose);
    scanner = paramScanner;
  }

  @Override
  protected void onQueryResult(Collection<ScanEntry> paramCollection, PendingResult paramPendingResult, boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3) {
    scanner.processCacheItems(paramCollection, paramPendingResult, paramBoolean, paramInt1, paramInt2, paramInt3);
  }

  @Override
  protected boolean queryLocal(int paramInt, Collection<ScanEntry> paramCollection, PendingResult paramPendingResult) {
    return scanner.deleteItems(paramCollection, paramPendingResult);
  }

  @Override
  protected boolean isStopped(PendingResult paramPendingResult) {
    // A null context never counts as stopped, so a batch without a PendingResult runs to its end.
    if (paramPendingResult == null)
      return false;
    return paramPendingResult.isComplete();
  }

  // An entry is skipped unless it carries codes and a usable detail.
  @Override
  protected boolean shouldSkip(ScanEntry paramScanEntry, PendingResult paramPendingResult) {
    return !((paramScanEntry.queryCode != 0) && (paramScanEntry.entryType != 0) && (paramScanEntry.detail != null) && (!paramScanEntry.detail.failed) && (!paramScanEntry.detail.expired));
  }

  @Override
  protected boolean queryNet(int paramInt, Collection<ScanEntry> paramCollection, PendingResult paramPendingResult) {
    // The batch index is not used here. The result only depends on whether the scanner still
    // reports pending items.
    return scanner.hasPendingItems(paramCollection, paramPendingResult);
  }
}
