/*
 * Loads storage listings for the UI, either the list of SD card entries or the direct children of
 * one directory. Each public method first requests WRITE_EXTERNAL_STORAGE on Android 6.0 and
 * later, then subscribes to a FileStorageDataManager observable on the io scheduler and delivers
 * results on the main thread. Unlike FileOperationModelImpl, a refused permission both shows a
 * toast and reports a SecurityException to the listener, and the listener is never checked for
 * null.
 */
package com.ralsadex.filemanager.logic.model.filestorage;

import android.os.Build;

import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.FileStorageDataManager;
import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.mvp.utils.ToastUtils;

import java.io.File;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Model层类，提供数据相关接口，并将数据通过OnModelLoadListener传回。
 */
public class FileStorageModelImpl implements FileStorageModel {

    @Override
    public void getFirstLevelInfoOfDirectory(final File dir, final OnModelLoadListener onModelLoadListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions.getInstance(BaseApplication.getContext())
                    .request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // Granted: list the directory. Denied: a toast plus onError with a
                            // SecurityException, so the caller learns of the refusal.
                            if (aBoolean) {
                                getFirstLevelInfoOfDirectoryFromManager(dir, onModelLoadListener);
                            } else {
                                ToastUtils.showShort(R.string.refuse_the_permission);
                                onModelLoadListener.onError(new SecurityException("WRITE_EXTERNAL_STORAGE permission denied"));
                            }
                        }
                    });
        } else {
            // Below API 23 the permission is granted at install, so the listing starts at once.
            getFirstLevelInfoOfDirectoryFromManager(dir, onModelLoadListener);
        }
    }

    /**
     * 返回文件夹第一级的信息
     */
    private void getFirstLevelInfoOfDirectoryFromManager(final File dir, final OnModelLoadListener onModelLoadListener) {
        // The observable emits a List<FileInfo>; each list goes to onNext unchanged, and a failure
        // goes to onError.
        FileStorageDataManager.getFirstLevelInfoOfDirectoryObservable(dir)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FileInfo>>() {
                    // Completion is not forwarded, so this call gives the listener only onNext and
                    // onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onModelLoadListener.onError(e);
                    }

                    @Override
                    public void onNext(List<FileInfo> list) {
                        onModelLoadListener.onNext(list);
                    }
                });
    }

    /**
     * 返回SD卡数据
     */
    @Override
    public void getSDCardFileInfo(final OnModelLoadListener onModelLoadListener) {
        // Same gate as getFirstLevelInfoOfDirectory, including the SecurityException sent to the
        // listener on refusal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions.getInstance(BaseApplication.getContext())
                    .request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                getSDCardFileInfoFromManager(onModelLoadListener);
                            } else {
                                ToastUtils.showShort(R.string.refuse_the_permission);
                                onModelLoadListener.onError(new SecurityException("WRITE_EXTERNAL_STORAGE permission denied"));
                            }
                        }
                    });
        } else {
            getSDCardFileInfoFromManager(onModelLoadListener);
        }
    }

    private void getSDCardFileInfoFromManager(final OnModelLoadListener onModelLoadListener) {
        // Emits a List<SDCardFileInfo>, which reaches the listener's onNext on the main thread.
        FileStorageDataManager.getSDCardFileInfoObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SDCardFileInfo>>() {
                    // Completion is dropped here too, so only results and errors reach the
                    // listener.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onModelLoadListener.onError(e);
                    }

                    @Override
                    public void onNext(List<SDCardFileInfo> sdCardInfos) {
                        Logger.i("File Storage: Model中获取数据：");
                        onModelLoadListener.onNext(sdCardInfos);
                    }
                });
    }
}
