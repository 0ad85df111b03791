/*
 * Fragment counterpart of ActivityPresenter: the delegate is built in onCreateView, the hooks run
 * in onActivityCreated, and the delegate is destroyed in onDestroyView. A new delegate is built
 * each time the view is created, so delegate state lasts for one view lifetime.
 */
package com.ralsadex.mvp.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.mvp.view.AppDelegate;

/**
 * A page whose view is the delegate that getDelegateClass names.
 */
public abstract class FragmentPresenter<T extends AppDelegate> extends Fragment {
    protected T mViewDelegate;

    protected abstract Class<T> getDelegateClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Needs a public no-argument constructor on the delegate class; a failure is rethrown
            // as RuntimeException.
            mViewDelegate = getDelegateClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
        // The container is passed on so the delegate can inflate against the fragment's parent.
        mViewDelegate.create(inflater, container, savedInstanceState);
        return mViewDelegate.getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hooks wait until the host activity is created, and they run again each time the view
        // is recreated.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Tied to the view, so a fragment kept on the back stack gets a new delegate when its view
        // returns.
        mViewDelegate.destroy();
    }
}
