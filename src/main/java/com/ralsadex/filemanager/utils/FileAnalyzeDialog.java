/*
 * Wraps an alert dialog around the junk manager's scan. show registers this object as a scan
 * callback and starts the scan. The progress, current-folder and end callbacks then update the bar
 * and the path text, each through runOnUiThread, so they may come from any thread. Both buttons
 * unregister the callback, so no update reaches the dialog once it is closed, and only Cancel also
 * stops the scan. The end callback unregisters as well and closes the dialog.
 */
package com.ralsadex.filemanager.utils;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkModel;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.JunkCommonCallback;
import com.ralsadex.filemanager.data.bizz.JunkManager;
import com.ralsadex.mvp.BaseActivity;

import java.util.List;

/**
 * The dialog of a running junk and large-file analysis: it shows the progress and the folder
 * being scanned. Cancel stops the analysis; Hide closes the dialog and lets it run on, and its end
 * still opens the scan-complete dialog.
 */
public class FileAnalyzeDialog extends JunkCommonCallback {
    private final BaseActivity mActivity;
    private final AlertDialog mDialog;
    private final ProgressBar mProgressBar;
    private final TextView mTvPath;

    public FileAnalyzeDialog(BaseActivity activity) {
        mActivity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_file_analyze, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_analyze);
        mTvPath = (TextView) view.findViewById(R.id.tv_analyze_path);
        // The dialog is not cancelable, so back or a tap outside cannot close it without going
        // through one of the buttons' unregister steps.
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.junk_analyzing)
                .setView(view)
                .setCancelable(false)
                .setNegativeButton(R.string.junk_analyze_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unregistering first means whatever the stopped scan reports afterwards
                        // does not reach this dialog.
                        JunkManager.getInstance().unregister(FileAnalyzeDialog.this);
                        JunkManager.getInstance().stopScan();
                        mActivity.getTracker().send(AnalyticsParams.mTrackerJunkCleanAnalyzeCancel);
                    }
                })
                .setPositiveButton(R.string.junk_analyze_hide, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hide only unregisters, so the scan keeps running with no progress shown
                        // here.
                        JunkManager.getInstance().unregister(FileAnalyzeDialog.this);
                        mActivity.getTracker().send(AnalyticsParams.mTrackerJunkCleanAnalyzeHide);
                    }
                })
                .create();
    }

    /**
     * Starts the analysis, unless one is running already, and shows its progress.
     */
    public void show() {
        mDialog.show();
        mActivity.getTracker().send(AnalyticsParams.mTrackerJunkCleanAnalyze);
        JunkManager manager = JunkManager.getInstance();
        // Registering before startScan lets the first progress and folder callbacks reach the
        // dialog.
        manager.register(this);
        manager.startScan();
        manager.setIsShowScanDialog(true);
    }

    public AlertDialog getDialog() {
        return mDialog;
    }

    @Override
    public void onScanProgress(final int progress) {
        // Views may only be touched on the UI thread, so the update is posted there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setProgress(progress);
            }
        });
    }

    @Override
    public void onScanNewDir(final String curDir) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvPath.setText(curDir);
            }
        });
    }

    @Override
    public void onScanEnd(boolean isFinished, List<JunkModel> dataList, long size, long checkedSize, long time) {
        // The callback unregisters on every end, finished or stopped, and whether or not the
        // dialog is still showing.
        JunkManager.getInstance().unregister(this);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After Hide the dialog is already gone, so it is dismissed only while it is
                // showing.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
