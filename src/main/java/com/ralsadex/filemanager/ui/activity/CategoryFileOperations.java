/*
 * Wires one screen's file bar to the files a subclass reports through getSelected, and reports
 * each finished action back through onOperationDone so the screen can leave selection and, when
 * files changed, reload. bind sets every bar listener and subscribes to safe box events on the
 * RxBus; unbind drops that subscription and is called from the screens' onDestroy. Deletes run
 * through DeleteManager with progress shown on the activity. Encryption runs through the file
 * operation model, and its progress and end arrive later as SafeBoxEvents. Copy and move are
 * posted for the storage page before the main activity is started, and updateBar greys share and
 * encrypt to match the current selection.
 */
package com.ralsadex.filemanager.ui.activity;

import android.text.TextWatcher;
import android.view.View;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.DeleteManager;
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper;
import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.data.bizz.safebox.SafeBoxEvent;
import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.filemanager.logic.model.events.StoragePageAndOtherPageFileOperationAction;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.ui.delegate.FileOperationCommonDelegate;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxOperationAddCallBack;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.filemanager.utils.RenameManager;
import com.ralsadex.mvp.presenter.ActivityPresenter;
import com.ralsadex.mvp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The file bar of the category, album and search screens, as the image pages run theirs: delete
 * (with its dialog), share, encrypt to the safe box, and in "more" move, copy (handed to the
 * storage tab), rename and detail, on the files the screen has selected.
 */
abstract class CategoryFileOperations {
    /**
     * The hosting screen: it shows and hides progress and is handed to every helper as the
     * context.
     */
    private final ActivityPresenter mActivity;
    private final FileOperationCommonDelegate mDelegate;
    /**
     * Only the encrypt action uses this model, to add the selection to the safe box.
     */
    private final FileOperationModelImpl mFileOperationModel = new FileOperationModelImpl();
    /**
     * Kept so that unbind can unregister the same observable from the "safe_box_action" channel.
     */
    private Observable<SafeBoxEvent> mSafeBoxObservable;

    CategoryFileOperations(ActivityPresenter activity, FileOperationCommonDelegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
    }

    /** The rows of data that a list's selection marks, into out (cleared first). */
    static List<FileInfo> collectSelected(Map<Integer, Boolean> selection, List<? extends FileInfo> data,
                                          List<FileInfo> out) {
        // Cleared first, so one list can be reused on every call; the list returned is out itself.
        out.clear();
        // Rows are added in the map's iteration order.
        for (Map.Entry<Integer, Boolean> entry : selection.entrySet()) {
            // Only true marks count, and keys past the end of data are skipped, e.g. a mark at 5
            // left over when the list now has 3 rows adds nothing.
            if (entry.getValue() && entry.getKey() < data.size()) {
                out.add(data.get(entry.getKey()));
            }
        }
        return out;
    }

    /** The search field's watcher of these screens: they search on the text after a change. */
    abstract static class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /** The listener of these screens' loads and searches: they show the answer alone. */
    abstract static class LoadListener<T> implements OnModelLoadListener<T> {
        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }
    }

    /** The files selected now. */
    abstract List<FileInfo> getSelected();

    /** Leaves the selection; changed: files were removed or moved, so the list is loaded again. */
    abstract void onOperationDone(boolean changed);

    /**
     * Call once per screen, after the delegate's views exist, and pair it with unbind.
     */
    void bind() {
        mDelegate.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the whole current selection; DeleteManager gets the activity and reports
                // the outcome through the listener below.
                new DeleteManager().deleteFiles(getSelected(), new OnModelLoadListener<FileOperationResult>() {
                    @Override
                    public void onStart() {
                        mActivity.showProgress(R.string.loading);
                    }

                    @Override
                    public void onNext(FileOperationResult data) {
                        mActivity.hideProgress();
                        // onNext means files went away, so the screen leaves selection and
                        // reloads.
                        onOperationDone(true);
                    }

                    @Override
                    public void onCompleted() {
                        // Progress is hidden on every end path (next, completed, error), so a
                        // failed delete does not leave it on screen.
                        mActivity.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideProgress();
                    }
                }, mActivity, null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOperationDone(false);
                    }
                });
                // The delete is tracked on the click itself, before any result comes back.
                mDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuDelete);
            }
        });
        mDelegate.setCopyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false copies; the move listener below passes true.
                copyOrMove(false);
                mDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuCopy);
            }
        });
        mDelegate.setMoveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyOrMove(true);
                mDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuMove);
            }
        });
        mDelegate.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rename and detail act on one file: they are covered when more are selected.
                mDelegate.setRenameAndDetailGreyStatus(getSelected().size() > 1 ? View.VISIBLE : View.GONE);
                mDelegate.showPoupWindow(v);
                mDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuMore);
            }
        });
        mDelegate.setRenameClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rename and detail are reached from the popup, so it is closed first, even when
                // nothing is selected.
                mDelegate.dismissPoupWindow();
                // first() shows a toast and returns null on an empty selection; rename acts only
                // on the first selected file.
                FileInfo info = first();
                if (info != null) {
                    // The same listener is passed for both outcomes of the rename, so either one
                    // just leaves the selection without a reload.
                    View.OnClickListener done = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onOperationDone(false);
                        }
                    };
                    new RenameManager().renameFile(info, mActivity, done, done);
                    mDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuRename);
                }
            }
        });
        mDelegate.setDetailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelegate.dismissPoupWindow();
                FileInfo info = first();
                if (info != null) {
                    // Shows details of the first selected file only, then leaves the selection
                    // straight away.
                    FileCategoryDetailHelper.getStorageDetailInfo(info, mActivity);
                    onOperationDone(false);
                    mDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuDetail);
                }
            }
        });
        mDelegate.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileInfo info = first();
                // Only the first file is shared, and only when canShare accepts the whole
                // selection; otherwise the click does nothing.
                if (info != null && FileUtil.canShare(getSelected())) {
                    FileUtil.shareFile(info, mActivity);
                    onOperationDone(false);
                    mDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuShare);
                }
            }
        });
        mDelegate.setEncryptClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy, so the list handed to the safe box stays fixed while later getSelected
                // calls refill the screen's own list.
                List<FileInfo> operationList = new ArrayList<>(getSelected());
                if (operationList.isEmpty()) {
                    ToastUtils.showShort(R.string.file_operation_please_select_file_first);
                } else if (FileUtil.canEncrypt(operationList)) {
                    // The call returns before the work ends; progress and the end come back as
                    // SafeBoxEvents handled in onSafeBoxEvent.
                    mFileOperationModel.addToSafeBox(operationList,
                            new SafeBoxOperationAddCallBack(operationList, null, mActivity, 6));
                    mDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuEncrypt);
                }
            }
        });
        // The same channel name has to be passed to unregister in unbind.
        mSafeBoxObservable = RxBusHelper.get().register("safe_box_action", SafeBoxEvent.class);
        // Events are buffered under backpressure and delivered on the main thread, because
        // onSafeBoxEvent updates views.
        mSafeBoxObservable.onBackpressureBuffer().onBackpressureLatest().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SafeBoxEvent>() {
            @Override
            public void call(SafeBoxEvent event) {
                onSafeBoxEvent(event);
            }
        });
    }

    /**
     * Drops the registration made in bind; without it the bus keeps this screen's subscriber
     * alive.
     */
    void unbind() {
        RxBusHelper.get().unregister("safe_box_action", mSafeBoxObservable);
    }

    /** Greys share and encrypt when the selection can not be shared or encrypted. */
    void updateBar() {
        // A visible grey layer marks an action as unavailable, e.g. a selection that canShare
        // rejects puts VISIBLE on share.
        List<FileInfo> selected = getSelected();
        mDelegate.setEncryptGreyStatus(FileUtil.canEncrypt(selected) ? View.GONE : View.VISIBLE);
        mDelegate.setShareGreyStatus(FileUtil.canShare(selected) ? View.GONE : View.VISIBLE);
    }

    /**
     * An empty selection shows a toast and returns null; every caller tests for null and stops.
     */
    private FileInfo first() {
        List<FileInfo> selected = getSelected();
        if (selected.isEmpty()) {
            ToastUtils.showShort(R.string.file_operation_please_select_file_first);
            return null;
        }
        return selected.get(0);
    }

    private void copyOrMove(boolean isMove) {
        mDelegate.dismissPoupWindow();
        // This is only an emptiness check: the whole selection is sent, not just the first file.
        if (first() == null) {
            return;
        }
        // The action's own type and the channel it is posted on carry the same name.
        StoragePageAndOtherPageFileOperationAction action =
                new StoragePageAndOtherPageFileOperationAction("action_other_page_notify_storage_operation");
        action.setMove(isMove);
        // A copy, because the screen's list is cleared when the selection ends a few lines below.
        action.setmOperationList(new ArrayList<>(getSelected()));
        RxBusHelper.get().post("action_other_page_notify_storage_operation", action);
        // Starts the main activity, so the user lands where the storage page carries out the copy
        // or move.
        BackpressedUtil.startMainActivity();
        // No reload here: on this screen the files change only once the storage page completes the
        // action.
        onOperationDone(false);
    }

    private void onSafeBoxEvent(SafeBoxEvent event) {
        // Null events and events of any safe box operation other than "encrypt" are ignored.
        if (event == null || !"encrypt".equals(event.getmOperationType())) {
            return;
        }
        if ("progress".equals(event.getmActionType())) {
            // Progress events pass the event's percent to the activity's custom progress.
            mActivity.setCustomProgress(event.getmPercent());
        } else if ("success".equals(event.getmActionType()) || "complete".equals(event.getmActionType())) {
            mActivity.hideProgress();
            if ("success".equals(event.getmActionType())) {
                mDelegate.showToast(mActivity.getString(R.string.safebox_operation_encrypt_successfully));
            }
            onOperationDone(true);
        }
    }
}
