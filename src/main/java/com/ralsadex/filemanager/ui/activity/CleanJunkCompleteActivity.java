/*
 * Final screen after cleaning. initView reads the cleaned byte count from JunkManager and hands it
 * to the delegate, and onDestroy stops the scan only when nothing was cleaned.
 */
package com.ralsadex.filemanager.ui.activity;

import android.os.Bundle;

import com.ralsadex.filemanager.data.bizz.JunkManager;
import com.ralsadex.filemanager.ui.delegate.CleanJunkCompleteDelegate;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.mvp.presenter.ActivityPresenter;

/**
 * 清理完成页面
 */
public class CleanJunkCompleteActivity extends ActivityPresenter<CleanJunkCompleteDelegate> {
    private long mCleanResult;

    @Override
    protected Class<CleanJunkCompleteDelegate> getDelegateClass() {
        return CleanJunkCompleteDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetScanStatus();
    }

    @Override
    protected void initView() {
        super.initView();
        // Kept in a field so resetScanStatus can check it when the activity is destroyed.
        mCleanResult = JunkManager.getInstance().getCleanEndDataSize();
        mViewDelegate.setCleanResult(mCleanResult);
    }

    private void resetScanStatus() {
        // For example, a result of 0 bytes stops the scan on exit. Any non-zero result leaves
        // JunkManager untouched.
        if (mCleanResult == 0) {
            JunkManager.getInstance().stopScan();
        }
    }

    /**
     * 拦截back键
     */
    @Override
    public void onBackPressed() {
        BackpressedUtil.finishActivity(this);
        super.onBackPressed();
    }
}
