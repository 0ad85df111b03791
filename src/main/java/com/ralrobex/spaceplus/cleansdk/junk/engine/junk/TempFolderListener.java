/*
 * Relays temp-folder scan events into a JunkEngineWrapper the same way the other scan listeners
 * do, with one difference: scan end checks the request's data type and files the result under the
 * advanced temp-folder list for TEMPFOLDER_ADV and under the ordinary temp-folder list for any
 * other type. Found sizes update the shared totals and post a full progress snapshot, and item
 * names are posted as message 152. All handler messages depend on callbacks being set.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import android.os.Message;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.DefaultJunkCallback;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralsadex.framework.log.NLog;

import java.util.List;

class TempFolderListener extends DefaultJunkCallback {
    TempFolderListener(final JunkEngineWrapper scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onFoundItemSize(final long size, final boolean safe) {
        super.onFoundItemSize(size, safe);

        NLog.i(JunkEngineWrapper.TAG, "TempFolderonFoundItemSize");

        if (scanner.callbacks != null) {
            // Sizes not flagged safe raise only the total, not the checked total, and send no
            // message 35.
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
        NLog.i(JunkEngineWrapper.TAG, "TempFolderScanonScanEnd");

        // The same data-type test is repeated below to pick the list to append, so both places
        // must stay in step.
        if (request.getDataType() == JunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV) {
            scanner.advTempFolderList = result.getJunkItems();
        } else {
            scanner.tempFolderList = result.getJunkItems();
        }

        if (scanner.callbacks != null) {
            scanner.handler.sendMessage(scanner.handler.obtainMessage(12, 0, 0, null));

            // The inherited running flag gates appending and the size report, while message 12 is
            // posted whenever callbacks exist.
            if (running) {
                final List<BaseJunkBean> fileList = request.getDataType() == JunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV ? scanner.advTempFolderList : scanner.tempFolderList;
                scanner.appendItems(fileList);

                scanner.handler.sendMessage(scanner.handler.obtainMessage(35, 0, 0, scanner.sizeOf(fileList, 1)));

            }
        }
    }

    @Override
    public void onScanItem(final String strItemName) {
        super.onScanItem(strItemName);

        NLog.i(JunkEngineWrapper.TAG, "TempFolderScanningItem");

        if (scanner.callbacks != null)
            scanner.handler.sendMessage(scanner.handler.obtainMessage(152, 0, 0, strItemName));
    }

    final JunkEngineWrapper scanner;
}
