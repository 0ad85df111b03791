/*
 * Wraps a listener for deleting safe-box files: the decrypting progress layout is shown on start
 * and hidden on completion or error, and each event is passed on to the wrapped listener when one
 * is set. A success result is forwarded. A missing storage-access permission or a missing lock
 * login instead parks a SafeBoxDeleteManager with the same files and this callback in the
 * SafManager singleton under the operation code, then asks the host for that permission.
 */
package com.ralsadex.filemanager.ui.fragment.safebox;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.data.bizz.SafManager;
import com.ralsadex.filemanager.data.bizz.SafeBoxDeleteManager;
import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.mvp.presenter.ActivityPresenter;
import com.ralsadex.mvp.presenter.FragmentPresenter;
import com.ralsadex.safebox.bean.SafeBoxFile;

import java.util.List;

public class SafeBoxOperationDeleteCallBack implements OnModelLoadListener<FileOperationResult> {

    private OnModelLoadListener mOnModelLoadListener;
    private List<SafeBoxFile> mSelectedFileInfos;
    private Activity mActivity;
    private Fragment mFragment;
    private int mOperationCode;

    /**
     * Activity host; mFragment stays null, so onNext requests permissions through the activity.
     */
    public SafeBoxOperationDeleteCallBack(List<SafeBoxFile> selectedFileInfos, OnModelLoadListener onFragmentLoadListener, Activity activity, int operationCode) {
        this.mSelectedFileInfos = selectedFileInfos;
        this.mOnModelLoadListener = onFragmentLoadListener;
        this.mActivity = activity;
        this.mOperationCode = operationCode;
    }

    /**
     * Fragment host; mActivity stays null, so onNext falls through to the fragment branch.
     */
    public SafeBoxOperationDeleteCallBack(List<SafeBoxFile> selectedFileInfos, OnModelLoadListener onFragmentLoadListener, Fragment fragment, int operationCode) {
        this.mSelectedFileInfos = selectedFileInfos;
        this.mOnModelLoadListener = onFragmentLoadListener;
        this.mOperationCode = operationCode;
        this.mFragment = fragment;
    }

    /**
     * Only hosts that implement the presenter interfaces get the progress view. For any other
     * host, and for the null side, instanceof is false and nothing happens.
     */
    private void showProgress() {
        if (mFragment instanceof FragmentPresenter) {
            ((FragmentPresenter) mFragment).showProgress(R.string.encrypting, R.layout.vw_decrypting_progress, R.id.progress_bar);
        }

        if (mActivity instanceof ActivityPresenter) {
            ((ActivityPresenter) mActivity).showProgress(R.string.encrypting, R.layout.vw_decrypting_progress, R.id.progress_bar);
        }
    }

    private void hideProgress() {
        if (mFragment instanceof FragmentPresenter) {
            ((FragmentPresenter) mFragment).hideProgress();
        }

        if (mActivity instanceof ActivityPresenter) {
            ((ActivityPresenter) mActivity).hideProgress();
        }
    }

    @Override
    public void onStart() {
        showProgress();
        if (mOnModelLoadListener != null) {
            mOnModelLoadListener.onStart();
        }
    }

    @Override
    public void onCompleted() {
        hideProgress();
        if (mOnModelLoadListener != null) {
            mOnModelLoadListener.onCompleted();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        hideProgress();
        if (mOnModelLoadListener != null) {
            mOnModelLoadListener.onError(throwable);
        }

    }

    @Override
    public void onNext(FileOperationResult fileOperationResult) {
        // 1: no SAF uri permission, 6: no lock pattern, 0: success
        if (fileOperationResult.getResultStatus() == FileOperationResult.STATUS_NOSAFPERMISSION) {
            // Stores a new manager holding the same selected files and this callback, keyed by
            // mOperationCode, before the permission is requested.
            SafManager.getInstance().setOperationCode(mOperationCode, new SafeBoxDeleteManager(mSelectedFileInfos, this));
            if (mActivity != null) {
                SafManager.getInstance().requestSafPermissionFromActivity(mActivity);
            } else {
                SafManager.getInstance().requestSafPermissionFromFragment(mFragment);
            }
            // The progress view is hidden because the operation stops here to wait for the
            // permission; the wrapped listener is not told of this result.
            hideProgress();
        } else if (fileOperationResult.getResultStatus() == FileOperationResult.STATUS_NO_LOCK_LOGIN) {
            SafManager.getInstance().setOperationCode(mOperationCode, new SafeBoxDeleteManager(mSelectedFileInfos, this));
            if (mActivity != null) {
                SafManager.getInstance().requestLockPartternPermissionFromActivity(mActivity);
            } else {
                SafManager.getInstance().requestLockPartternPermissionFromFragment(mFragment);
            }
            hideProgress();
        } else if (fileOperationResult.getResultStatus() == FileOperationResult.STATUS_SUCCESS) {
            // Any status other than the three handled ones is dropped: it is not forwarded and
            // progress is not hidden.
            if (mOnModelLoadListener != null)
                mOnModelLoadListener.onNext(fileOperationResult);
        }
    }
}
