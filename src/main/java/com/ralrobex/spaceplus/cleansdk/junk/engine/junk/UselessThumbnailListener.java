package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import android.os.Message;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.DefaultJunkCallback;
import com.ralsadex.framework.log.NLog;

class UselessThumbnailListener extends DefaultJunkCallback {
    UselessThumbnailListener(final JunkScanEngine scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onFoundItemSize(final long size, final boolean safe) {
        super.onFoundItemSize(size, safe);

        if (scanner.scanCallback != null) {
            scanner.foundSize.addAndGet(size);

            if (safe) {
                scanner.safeSize.addAndGet(size);

                //增加报告size
                scanner.handler.sendMessage(scanner.handler.obtainMessage(35, 0, 0, size));
            }

            final JunkMessageBuilder builder = (JunkMessageBuilder) scanner.builderPool().obtain();
            final Object info = builder.build(scanner.typeName,
                scanner.scannedCount.get(),
                    scanner.foundSize.get(),
                    scanner.safeSize.get(),
                    scanner.cacheSize.get(),
                    scanner.residualSize.get(),
                    scanner.processSize.get(),
                    scanner.apkSize.get(),
                    scanner.tempSize.get(),
                    scanner.adSize.get(),
                    scanner.thumbnailSize.get());

            final Message msg = scanner.handler.obtainMessage(1000000001, 0, 0, info);
            scanner.handler.sendMessage(msg);
        }
    }

    @Override
    public void onScanEnd(final JunkRequest request, final JunkScanResult2 result) {
        scanner.uselessThumbnailList = result.getJunkItems();
        NLog.i(JunkScanEngine.TAG, "UselessThumbnail %d", scanner.uselessThumbnailList.size());

        if (scanner.scanCallback != null) {
            scanner.handler.sendMessage(scanner.handler.obtainMessage(32, 0, 0, null));
            if (running) {
                scanner.cleanSafeItem(scanner.uselessThumbnailList);
                scanner.handler.sendMessage(scanner.handler.obtainMessage(35, 0, 0, scanner.sumSelectedSize(scanner.uselessThumbnailList, 1)));
            }
        }
    }

    @Override
    public void onScanItem(final String strItemName) {
        super.onScanItem(strItemName);

        if (scanner.scanCallback != null)
            scanner.handler.sendMessage(scanner.handler.obtainMessage(0, 0, 0, strItemName));
    }

    final JunkScanEngine scanner;
}
