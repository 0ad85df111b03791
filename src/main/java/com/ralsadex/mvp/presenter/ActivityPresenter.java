/*
 * Base activity whose view comes from an AppDelegate. onCreate builds the delegate class by
 * reflection, lets it create its views, sets its root view as content, then calls initData,
 * initView and bindEvenListener in that order for subclasses to override. Progress calls forward
 * to the delegate, and onDestroy destroys it.
 */
package com.ralsadex.mvp.presenter;

import android.os.Bundle;

import com.ralsadex.mvp.BaseActivity;
import com.ralsadex.mvp.view.AppDelegate;

/**
 * A screen whose view is the delegate that getDelegateClass names.
 */
public abstract class ActivityPresenter<T extends AppDelegate> extends BaseActivity {
    protected T mViewDelegate;

    protected abstract Class<T> getDelegateClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Needs a public no-argument constructor; otherwise creation fails and the
            // RuntimeException ends the activity.
            mViewDelegate = getDelegateClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
        mViewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(mViewDelegate.getRootView());
        // The hooks run after setContentView, so the views already exist when subclasses look them
        // up.
        initData();
        initView();
        bindEvenListener();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void bindEvenListener() {
    }

    /**
     * Valid only after onCreate, since mViewDelegate is null before it.
     */
    public void showProgress(int msgRes) {
        mViewDelegate.showProgress(msgRes);
    }

    public void showProgress(int msgRes, int layoutRes, int progressBarId) {
        mViewDelegate.showProgress(msgRes, layoutRes, progressBarId);
    }

    public void setCustomProgress(int percent) {
        mViewDelegate.setCustomProgress(percent);
    }

    public void hideProgress() {
        mViewDelegate.hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewDelegate.destroy();
    }
}
