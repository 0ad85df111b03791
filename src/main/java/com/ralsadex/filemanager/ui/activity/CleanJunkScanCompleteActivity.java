/*
 * Shows the scan-finished dialog for the size passed in the "mCleanResult" extra (0 if missing).
 * Confirming sets mIsClean, clears the junk-complete flag in GlobalConstants, finishes this
 * activity and opens JunkDetailActivity. Any dismissal also clears the flag and finishes.
 * onDestroy dismisses the dialog and stops the scan unless the user confirmed.
 */
package com.ralsadex.filemanager.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ralsadex.filemanager.common.GlobalConstants;
import com.ralsadex.filemanager.data.bizz.JunkManager;
import com.ralsadex.filemanager.ui.delegate.CleanJunkScanCompleteDelegate;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.filemanager.utils.FIleAnalyzeEndDialog;
import com.ralsadex.mvp.presenter.ActivityPresenter;

public class CleanJunkScanCompleteActivity extends ActivityPresenter<CleanJunkScanCompleteDelegate> {
    private long mCleanResult;
    private FIleAnalyzeEndDialog mScanCompleteDialog;
    /**
     * Set only by the confirm button. resetScanStatus reads it to decide whether to stop the scan.
     */
    private boolean mIsClean = false;

    @Override
    protected Class<CleanJunkScanCompleteDelegate> getDelegateClass() {
        return CleanJunkScanCompleteDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCleanResult = getIntent().getLongExtra("mCleanResult", 0);
        completeScanDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScanCompleteDialog.dismiss();
        resetScanStatus();
    }

    private void completeScanDialog() {
        mScanCompleteDialog = new FIleAnalyzeEndDialog(getActivity(), mCleanResult, new FIleAnalyzeEndDialog.FileAnalyzeCleanListener() {
            @Override
            public void onAnalyzeCleanConfirmListener() {
                mIsClean = true;
                GlobalConstants.getInstance().setJunkCompleteExsit(false);
                Intent intent = new Intent(getActivity(), JunkDetailActivity.class);
                BackpressedUtil.finishActivitySelf(CleanJunkScanCompleteActivity.this);
                BackpressedUtil.startActivity(intent);

            }
        });
        mScanCompleteDialog.show();
        // The dismiss listener is attached after show(), on the dialog the wrapper exposes, so
        // closing the dialog in any way ends this screen.
        mScanCompleteDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GlobalConstants.getInstance().setJunkCompleteExsit(false);
                BackpressedUtil.finishActivitySelf(CleanJunkScanCompleteActivity.this);
            }
        });
    }

    private void resetScanStatus() {
        // When the user confirmed, the scan is not stopped, which leaves JunkManager's state for
        // JunkDetailActivity.
        if (!mIsClean) {
            JunkManager.getInstance().stopScan();
        }
    }
}
