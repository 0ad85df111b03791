/*
 * Carries out the actions of FileOperationModel. Each public batch method works in two steps: on
 * Android 6.0 and later it first asks for WRITE_EXTERNAL_STORAGE at runtime through RxPermissions,
 * and it calls a private worker only when that is granted; below 6.0 it calls the worker directly.
 * Each worker runs a FileOperationDataManager observable on a background scheduler, moves delivery
 * to the main thread, and forwards start, every result, error and completion to the listener,
 * skipping it when null. A refused permission shows a toast and sends the listener nothing.
 */
package com.ralsadex.filemanager.logic.model.filestorage;

import android.app.Activity;
import android.os.Build;

import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.FileOperationDataManager;
import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.filemanager.utils.FileOperationUtil;
import com.ralsadex.mvp.utils.ToastUtils;
import com.ralsadex.safebox.bean.SafeBoxFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 文件操作Model实现类
 */

public class FileOperationModelImpl implements FileOperationModel {
    /**
     * Created once per instance in the constructor and used only by clickFile to list a
     * directory's contents.
     */
    private FileStorageModel fileStorageModel;
    /**
     * The two state values defined for mCurrentFileOperationState.
     */
    public static final int FILE_OPERATION_STATE_NORMAL = 0;
    public static final int FILE_OPERATION_STATE_SELECT = 1;

    /**
     * Static and public, so a single value is shared by every instance and any class can change
     * it; it starts as FILE_OPERATION_STATE_NORMAL.
     */
    public static int mCurrentFileOperationState = FILE_OPERATION_STATE_NORMAL;

    /**
     * Apart from the static state field, the class keeps no listener or state between calls.
     */
    public FileOperationModelImpl() {
        fileStorageModel = new FileStorageModelImpl();
    }

    @Override
    public void clickFile(FileInfo fileInfo, Activity activity, OnModelLoadListener onModelLoadListener) {
        // A null fileInfo throws here; the path is used either as a directory to list or as a file
        // to open.
        String filePath = fileInfo.getPath();
        if (fileInfo.isDir()) {
            File newDir = new File(filePath);
            // Directory listing goes through FileStorageModelImpl, which makes its own permission
            // request and reports the first-level entries to the same listener through onNext.
            fileStorageModel.getFirstLevelInfoOfDirectory(newDir, onModelLoadListener);
        } else {
            // Regular files are handed to FileOperationUtil together with the activity; the
            // listener gets no callback in this branch.
            FileOperationUtil.onFileClick(activity, filePath);
        }
    }

    @Override
    public void deleteFile(final List<FileInfo> infos, final OnModelLoadListener onModelLoadListener) {
        Logger.i("File Delete: Model deleteFile" + infos);
        //判断版本号，如果小于6.0直接删除即可
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 (Build.VERSION_CODES.M) storage permission must be granted at runtime;
            // earlier versions grant it at install, so the else branch calls the worker straight
            // away.
            RxPermissions.getInstance(BaseApplication.getContext())
                    .request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // The work runs only when the permission is granted; on refusal a
                            // toast is shown and the listener gets neither onStart nor onError, so
                            // a caller waiting on it receives no callback.
                            if (aBoolean) {
                                deleteFileByManager(infos, onModelLoadListener);
                            } else {
                                ToastUtils.showShort(R.string.refuse_the_permission);
                            }
                        }
                    });
        } else {
            deleteFileByManager(infos, onModelLoadListener);
        }
    }

    private void deleteFileByManager(final List<FileInfo> infos, final OnModelLoadListener onModelLoadListener) {
        Logger.i("File Delete: Model deleteFileByManager" + infos);
        // Unlike the other operations, deletion subscribes on a new thread rather than the io
        // scheduler; observeOn delivers every listener callback on the main thread.
        FileOperationDataManager.getDeleteFileObservable(infos)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FileOperationResult>() {
                    // In RxJava 1, onStart runs on the subscribing thread before the work begins
                    // and is not moved by observeOn.
                    @Override
                    public void onStart() {
                        if (onModelLoadListener != null) {
                            onModelLoadListener.onStart();
                        }
                    }

                    // onCompleted and onError are terminal and exclusive: the listener receives
                    // one of them, after all onNext calls.
                    @Override
                    public void onCompleted() {
                        if (onModelLoadListener != null) {
                            onModelLoadListener.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the data manager arrive here on the main thread; nothing is
                        // retried.
                        if (onModelLoadListener != null) {
                            onModelLoadListener.onError(e);
                        }
                    }

                    @Override
                    public void onNext(FileOperationResult fileOperationResult) {
                        // Each FileOperationResult the data manager emits is forwarded unchanged;
                        // how many arrive depends on that observable.
                        Logger.i("File Delete: Model onNext");
                        if (onModelLoadListener != null) {
                            onModelLoadListener.onNext(fileOperationResult);
                        }
                    }
                });
    }

    @Override
    public void copyFiles(final List<FileInfo> infos, final String currentPath, final OnModelLoadListener onModelLoadListener) {
        // Same permission gate as deleteFile: a refusal only shows a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions.getInstance(BaseApplication.getContext())
                    .request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                copyFileByManager(infos, currentPath, onModelLoadListener);
                            } else {
                                ToastUtils.showShort(R.string.refuse_the_permission);
                            }
                        }
                    });
        } else {
            copyFileByManager(infos, currentPath, onModelLoadListener);
        }
    }

    private void copyFileByManager(final List<FileInfo> infos, final String currentpath, final OnModelLoadListener onModelLoadListener) {
        // currentPath is passed unchanged to the data manager; the work runs on the io scheduler,
        // and each FileOperationResult carrying a list of strings is delivered on the main thread.
        FileOperationDataManager.getCopyFileObservable(infos, currentpath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FileOperationResult<ArrayList<String>>>() {
                    @Override
                    public void onStart() {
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
                    public void onNext(FileOperationResult<ArrayList<String>> arrayListFileOperationResult) {
                        if (onModelLoadListener != null) {
                            onModelLoadListener.onNext(arrayListFileOperationResult);
                        }
                    }
                });
    }

    @Override
    public void moveFiles(final List<FileInfo> infos, final String currentPath, final OnModelLoadListener onModelLoadListener) {
        // Same permission gate and refusal behaviour as copyFiles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions.getInstance(BaseApplication.getContext())
                    .request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                moveFileByManager(infos, currentPath, onModelLoadListener);
                            } else {
                                ToastUtils.showShort(R.string.refuse_the_permission);
                            }
                        }
                    });
        } else {
            moveFileByManager(infos, currentPath, onModelLoadListener);
        }
    }

    private void moveFileByManager(final List<FileInfo> infos, final String currentpath, final OnModelLoadListener onModelLoadListener) {
        // The subscription has the same shape as in copyFileByManager and differs only in the
        // observable taken from FileOperationDataManager.
        FileOperationDataManager.getMoveFileObservable(infos, currentpath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FileOperationResult<ArrayList<String>>>() {
                    @Override
                    public void onStart() {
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
                    public void onNext(FileOperationResult<ArrayList<String>> arrayListFileOperationResult) {
                        if (onModelLoadListener != null) {
                            onModelLoadListener.onNext(arrayListFileOperationResult);
                        }
                    }
                });
    }

    @Override
    public void addToSafeBox(final List<FileInfo> infos, final OnModelLoadListener onModelLoadListener) {
        // The permission request comes before the empty-input check in doAddToSafeBox, so on API
        // 23 and later the prompt can appear even for an empty list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions.getInstance(BaseApplication.getContext())
                    .request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                doAddToSafeBox(infos, onModelLoadListener);
                            } else {
                                ToastUtils.showShort(R.string.refuse_the_permission);
                            }
                        }
                    });
        } else {
            doAddToSafeBox(infos, onModelLoadListener);
        }
    }

    private void doAddToSafeBox(final List<FileInfo> infos, final OnModelLoadListener onModelLoadListener) {
        // Null or empty input is reported as an error only when a listener exists; onError is then
        // called directly on the current thread, without the schedulers, and onStart is never
        // called. With a null listener the list goes on to the data manager.
        if ((infos == null || infos.isEmpty()) && onModelLoadListener != null) {
            onModelLoadListener.onError(new Exception("data null"));
            return;
        }
        FileOperationDataManager.getAddSafeBoxObservable(infos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FileOperationResult>() {
                    @Override
                    public void onStart() {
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
                    public void onNext(FileOperationResult fileOperationResult) {
                        if (onModelLoadListener != null) {
                            onModelLoadListener.onNext(fileOperationResult);
                        }
                    }
                });
    }

    @Override
    public void deleteSafeBox(final List<SafeBoxFile> infos, final OnModelLoadListener onModelLoadListener) {
        // Takes SafeBoxFile items rather than FileInfo, but uses the same permission gate and
        // refusal toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions.getInstance(BaseApplication.getContext())
                    .request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                doDeleteToSafeBox(infos, onModelLoadListener);
                            } else {
                                ToastUtils.showShort(R.string.refuse_the_permission);
                            }
                        }
                    });
        } else {
            doDeleteToSafeBox(infos, onModelLoadListener);
        }
    }

    private void doDeleteToSafeBox(final List<SafeBoxFile> infos, final OnModelLoadListener onModelLoadListener) {
        // Same guard as in doAddToSafeBox: an error with the message "data null" for null or empty
        // input, raised only when a listener is present.
        if ((infos == null || infos.isEmpty()) && onModelLoadListener != null) {
            onModelLoadListener.onError(new Exception("data null"));
            return;
        }
        // The work runs on io and results return on the main thread, and each callback is
        // forwarded only to a non-null listener.
        FileOperationDataManager.getDeleteSafeBoxObservable(infos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FileOperationResult>() {
                    @Override
                    public void onStart() {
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
                    public void onNext(FileOperationResult fileOperationResult) {
                        if (onModelLoadListener != null) {
                            onModelLoadListener.onNext(fileOperationResult);
                        }
                    }
                });
    }
}
