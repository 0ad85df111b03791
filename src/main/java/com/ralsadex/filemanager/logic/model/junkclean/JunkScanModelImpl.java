/*
 * Runs the junk scan for the presenter layer and relays its lifecycle events to an
 * OnModelLoadListener. On Android M and later it first requests WRITE_EXTERNAL_STORAGE through
 * RxPermissions and scans only once that is granted. On older versions it scans straight away. The
 * scan itself is JunkScanDataManager's observable, run on a new thread, with results delivered on
 * the main thread.
 */
package com.ralsadex.filemanager.logic.model.junkclean;

import android.Manifest;
import android.os.Build;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.JunkScanDataManager;
import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.mvp.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class JunkScanModelImpl implements JunkScanModel {

    @Override
    public void getJunkScanResut(final OnModelLoadListener<JunkScanResult> onModelLoadListener) {
        // Runtime permissions start at M (API 23). Earlier versions grant storage access at
        // install time, hence the direct call below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            RxPermissions.getInstance(BaseApplication.getContext())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        getJunkScanResutByManager(onModelLoadListener);
                    } else {
                        // On denial a toast is shown and the listener gets onError.
                        ToastUtils.showShort(R.string.refuse_the_permission);
                        onModelLoadListener.onError(new SecurityException("WRITE_EXTERNAL_STORAGE permission denied"));
                    }
                }
            });
        } else {
            getJunkScanResutByManager(onModelLoadListener);
        }
    }

    private void getJunkScanResutByManager(final OnModelLoadListener<JunkScanResult> onModelLoadListener) {
        // subscribeOn moves the scan off the caller's thread. observeOn makes onNext, onError and
        // onCompleted run on the main thread, so the listener may touch views.
        JunkScanDataManager.getJunkScanResultObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JunkScanResult>() {
                    @Override
                    public void onStart() {
                        // A null listener only drops the events; the scan still runs.
                        if (onModelLoadListener != null) {
                            onModelLoadListener.onStart();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (onModelLoadListener != null) {
                            onModelLoadListener.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onModelLoadListener != null) {
                            onModelLoadListener.onError(e);
                        }
                    }

                    @Override
                    public void onNext(JunkScanResult result) {
                        if (onModelLoadListener != null) {
                            onModelLoadListener.onNext(result);
                        }
                    }
                });
    }
}
