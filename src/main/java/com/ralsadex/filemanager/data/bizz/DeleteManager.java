/*
 * Deletes the selected files after the user confirms a dialog. The confirm handler stores its
 * arguments in fields and calls doDeleteFiles at once, with no album-to-image step. SafManager is
 * handed this instance as an ISafAccess when storage-access permission is missing, and
 * doDeleteFiles reads only those stored fields. Outcomes go to the caller's OnModelLoadListener,
 * and a success is also posted on RxBusHelper; cancelling runs the cancel listener and hides
 * presenter progress.
 */
package com.ralsadex.filemanager.data.bizz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.filemanager.logic.model.events.FileOperationSuccessNotifyAction;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModel;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.utils.DialogUtils;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.mvp.presenter.ActivityPresenter;
import com.ralsadex.mvp.presenter.FragmentPresenter;
import com.ralsadex.mvp.utils.ToastUtils;

import java.util.List;

/**
 * Delete fileInfo.
 */

public class DeleteManager implements SafManager.ISafAccess {
    private static Dialog textInputDialog;
    /**
     * The caller's list itself, passed unchanged to the model's deleteFile.
     */
    private List<FileInfo> mSelectedFileInfos;
    private Activity mActivity;
    private Fragment mFragment;
    private View mView;
    private View.OnClickListener mOnConfirmListener;
    private View.OnClickListener mOnCancelListener;
    /**
     * Receives the delete's start, error, success and completion events.
     */
    private OnModelLoadListener mOnModelLoadListener;

    /**
     * Returns as soon as the dialog is shown. Either activity or fragment must be non-null, since
     * the dialog context falls back to fragment.getContext() when activity is null.
     */
    public void deleteFiles(List<FileInfo> selectedFileInfos, OnModelLoadListener onModelLoadListener, Activity activity,
                                  final Fragment fragment, final View.OnClickListener onConfirmListener,
                                  final View.OnClickListener onCancelListener) {
        // For an empty or null selection, a toast appears and no dialog opens.
        if (selectedFileInfos == null || selectedFileInfos.size() == 0) {
            ToastUtils.showShort(R.string.file_operation_please_select_file_first);
            return;
        }
        DialogUtils dialogUtils = new DialogUtils();
        String title = BaseApplication.getContext().getString(R.string.file_operation_delete_title);
        String tips = FileUtil.getDeleteTips(selectedFileInfos);
        Context context = activity != null ? activity : fragment.getContext();

        dialogUtils.showDeleteDialog(context,
                title,
                tips,
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The stored view is passed to the confirm and cancel listeners later, so
                        // they get the same click source.
                        mView = v;
                        mSelectedFileInfos = selectedFileInfos;
                        mOnModelLoadListener = onModelLoadListener;
                        mActivity = activity;
                        mFragment = fragment;
                        mOnConfirmListener = onConfirmListener;
                        mOnCancelListener = onCancelListener;
                        doDeleteFiles();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (onCancelListener != null) {
                            onCancelListener.onClick(v);
                        }

                        hideProgress();
                    }
                }
        );
    }

    /**
     * Each of the two checks runs on its own, and a null field simply fails instanceof.
     */
    private void hideProgress() {
        if (mFragment instanceof FragmentPresenter) {
            FragmentPresenter mFragmentPres = (FragmentPresenter)mFragment;
            mFragmentPres.hideProgress();
        }
        if (mActivity instanceof ActivityPresenter) {
            ActivityPresenter mActivityPres = (ActivityPresenter)mActivity;
            mActivityPres.hideProgress();
        }
    }

    @Override
    public void doRename() {

    }

    @Override
    public void createFolder() {

    }

    @Override
    public void doCopyFiles() {

    }

    @Override
    public void doMoveFiles() {

    }

    /**
     * The confirm listener runs before the model call. The stored selection is reused as is, so a
     * second call deletes the same list.
     */
    @Override
    public void doDeleteFiles() {
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onClick(mView);
        }
        FileOperationModel fileOperationModel = new FileOperationModelImpl();
        // Of the three status branches below, only STATUS_SUCCESS forwards the result to the
        // caller's onNext.
        fileOperationModel.deleteFile(mSelectedFileInfos, new OnModelLoadListener<FileOperationResult>() {
            @Override
            public void onStart() {
                mOnModelLoadListener.onStart();
            }

            @Override
            public void onCompleted() {
                doComplete();
            }

            @Override
            public void onError(Throwable e) {
                mOnModelLoadListener.onError(e);
            }

            @Override
            public void onNext(FileOperationResult result) {
                // 1: SAF permission is required, 0: success
                if (result.getResultStatus() == FileOperationResult.STATUS_NOSAFPERMISSION) {
                    // 5: delete operation
                    SafManager.getInstance().setOperationCode(5,
                            DeleteManager.this);
                    // An activity given to deleteFiles takes priority over the fragment for the
                    // permission request; the caller then gets completion.
                    if (mActivity != null) {
                        SafManager.getInstance().requestSafPermissionFromActivity(mActivity);
                    } else {
                        SafManager.getInstance().requestSafPermissionFromFragment(mFragment);
                    }
                    doComplete();
                } else if (result.getResultStatus() == FileOperationResult.STATUS_SUCCESS){
                    // After the caller is told, other subscribers learn of the delete through the
                    // bus.
                    mOnModelLoadListener.onNext(result);
                    // Type 5 matches the delete code passed to SafManager.
                    FileOperationSuccessNotifyAction notifyAction = new FileOperationSuccessNotifyAction(
                            "action_file_operation_success_notify");
                    notifyAction.setType(5);
                    RxBusHelper.get().post("action_file_operation_success_notify", notifyAction);
                } else {
                    // A status that is neither success nor missing permission shows the refusal
                    // toast, runs the cancel listener, then completes.
                    ToastUtils.showShort(R.string.saf_can_not_grant_permission);
                    if (mOnCancelListener != null) {
                        mOnCancelListener.onClick(mView);
                    }
                    doComplete();
                }
            }

            // Called from onCompleted and from two onNext branches; a null listener is skipped.
            private void doComplete() {
                if (mOnModelLoadListener != null) {
                    mOnModelLoadListener.onCompleted();
                }
            }
        });
    }

    @Override
    public void doAddSafeBox() {

    }

    @Override
    public void doDeleteSafeBox() {

    }
}
