/*
 * Holds one icon-loading request: a weak reference to the target view, the action or package name
 * to load, and the loaded Drawable. The volatile cancel flag makes a cancel from one thread
 * visible to a loader thread. success and fail cast the view to ImageView and set a drawable only
 * while the view has not been garbage-collected.
 */
package com.ralsadex.filemanager.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class LoadIconAction {
    public WeakReference<View> mViewRef;
    public String mActionName;
    public Drawable result;
    public boolean isPkgName;
    private volatile boolean mCanceled;

    public LoadIconAction(WeakReference<View> view, String action, boolean isPkgName) {
        mViewRef = view;
        mActionName = action;
        this.isPkgName = isPkgName;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Shows the drawable stored in result; fail shows the drawable passed in instead.
     */
    public void success() {
        View view = mViewRef.get();
        if (view != null) {
            ((ImageView) view).setImageDrawable(result);
        }
    }

    public void fail(Drawable result) {
        View view = mViewRef.get();
        if (view != null) {
            ((ImageView) view).setImageDrawable(result);
        }
    }
}
