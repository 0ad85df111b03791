/*
 * Relays useless-thumbnail scan events into a JunkEngineWrapper's counters and handler. Found
 * sizes update the total and, when safe, the checked total plus a message 35, followed by a
 * snapshot of all progress values. At scan end the result list replaces the wrapper's thumbnail
 * list and message 32 is posted; a running listener also appends the items and posts their size.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import android.os.Message;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.DefaultJunkCallback;
import com.ralsadex.framework.log.NLog;

class UselessThumbnailListener extends DefaultJunkCallback {
    UselessThumbnailListener(final JunkEngineWrapper scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onFoundItemSize(final long size, final boolean safe) {
        super.onFoundItemSize(size, safe);

        // Nothing is counted when callbacks are unset, so the totals stay unchanged for a scan run
        // with no callbacks.
        if (scanner.callbacks != null) {
            scanner.junkSize.addAndGet(size);

            if (safe) {
                scanner.checkedSize.addAndGet(size);

                //增加报告size
                scanner.handler.sendMessage(scanner.handler.obtainMessage(35, 0, 0, size));
            }

            final JunkMessageBuilder builder = scanner.getResultFactory().obtain();
            final Object info = builder.build(scanner.status,
                    scanner.progress.get(),
                    scanner.junkSize.get(),
                    scanner.checkedSize.get(),
                    scanner.scannedSize.get(),
                    scanner.processSize.get(),
                    scanner.checkedProcessSize.get(),
                    scanner.advSize.get(),
                    scanner.cacheSize.get(),
                    scanner.checkedCacheSize.get(),
                    scanner.cacheTotalSize.get());

            final Message msg = scanner.handler.obtainMessage(1000000001, 0, 0, info);
            scanner.handler.sendMessage(msg);
        }
    }

    @Override
    public void onScanEnd(final JunkRequest request, final JunkScanResult result) {
        scanner.uselessThumbnailList = result.getJunkItems();
        // The log call reads size() without a null test, so the result's item list must be
        // non-null at this point.
        NLog.i(JunkEngineWrapper.TAG, "UselessThumbnail %d", scanner.uselessThumbnailList.size());

        if (scanner.callbacks != null) {
            scanner.handler.sendMessage(scanner.handler.obtainMessage(32, 0, 0, null));
            if (running) {
                scanner.appendItems(scanner.uselessThumbnailList);
                scanner.handler.sendMessage(scanner.handler.obtainMessage(35, 0, 0, scanner.sizeOf(scanner.uselessThumbnailList, 1)));
            }
        }
    }

    @Override
    public void onScanItem(final String strItemName) {
        super.onScanItem(strItemName);

        // Item names go out with message code 0, and nothing is logged here, unlike the other two
        // listeners.
        if (scanner.callbacks != null)
            scanner.handler.sendMessage(scanner.handler.obtainMessage(0, 0, 0, strItemName));
    }

    final JunkEngineWrapper scanner;
}
