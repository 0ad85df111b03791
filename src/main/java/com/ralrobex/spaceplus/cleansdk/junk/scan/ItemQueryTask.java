package com.ralrobex.spaceplus.cleansdk.junk.scan;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.junk.core.BaseTask;
import com.ralsadex.framework.log.NLog;

import java.util.Collection;

import space.meter.ScanGroup;
import space.meter.ScanItem;

/**
 * Adapts BaseTask to CacheJunkScanner. Every hook forwards to the scanner, and the scanner's
 * verbose setting is handed to the base task.
 */
class ItemQueryTask extends BaseTask<ScanItem, ScanGroup> {
  final CacheJunkScanner scanner;

  public ItemQueryTask(CacheJunkScanner paramScanner, Context paramContext) {
    super(paramContext, paramScanner.verbose);
    scanner = paramScanner;
  }

  @Override
  protected void onQueryResult(Collection<ScanItem> paramCollection, ScanGroup paramScanGroup, boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3) {
    scanner.processGroups(paramCollection, paramScanGroup, paramBoolean, paramInt1, paramInt2, paramInt3);
  }

  @Override
  protected boolean queryLocal(int paramInt, Collection<ScanItem> paramCollection, ScanGroup paramScanGroup) {
    return scanner.deleteBatch(paramInt, paramCollection, paramScanGroup);
  }

  @Override
  protected boolean isStopped(ScanGroup paramScanGroup) {
    return scanner.isCancelled(paramScanGroup);
  }

  @Override
  protected boolean shouldSkip(ScanItem paramScanItem, ScanGroup paramScanGroup) {
    return scanner.isGroupSkipped(paramScanItem, paramScanGroup);
  }

  @Override
  protected boolean queryNet(int paramInt, Collection<ScanItem> paramCollection, ScanGroup paramScanGroup) {
    NLog.d("CCQ", "NQuery S");
    System.currentTimeMillis();
    // Unlike queryLocal, this passes the whole batch to deleteGroups without the batch index.
    return scanner.deleteGroups(paramCollection, paramScanGroup);
  }
}
