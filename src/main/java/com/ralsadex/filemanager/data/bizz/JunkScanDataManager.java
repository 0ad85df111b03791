/*
 * Wraps a read of the JunkManager singleton's current scan result in an Observable through
 * RxHelper.
 */
package com.ralsadex.filemanager.data.bizz;

import com.ralsadex.filemanager.logic.model.junkclean.JunkScanResult;

import java.util.concurrent.Callable;

import rx.Observable;

public class JunkScanDataManager {

    public static Observable getJunkScanResultObservable() {
        return RxHelper.makeObservable(new Callable<JunkScanResult>() {
            @Override
            public JunkScanResult call() throws Exception {
                // Runs when RxHelper invokes the callable, so it returns whatever totals
                // JunkManager holds at that moment.
                return getJunkScanResult();
            }
        });
    }

    private static JunkScanResult getJunkScanResult() {

        return JunkManager.getInstance().queryScanResult();
    }
}
