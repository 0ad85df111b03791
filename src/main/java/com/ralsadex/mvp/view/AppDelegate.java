/*
 * Builds a screen's view and keeps its dialogs. create inflates either the base layout, with an
 * optional title layout and the content layout placed into its two slots, or the content layout
 * alone. It then binds the view fields and runs the toolbar, popup and widget hooks, in that
 * order. At most one progress dialog is held at a time. destroy dismisses that dialog and then
 * unbinds.
 */
package com.ralsadex.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralsadex.filemanager.R;

/**
 * The view of a screen: inflates its layout (inside the base layout with the app bar and the
 * selection bar when useBaseLayout), binds it, and shows progress and toasts.
 */
public abstract class AppDelegate {
    /**
     * Set by create. getRootView, getActivity and every dialog method depend on create having run
     * first.
     */
    protected View rootView;
    private Unbinder mUnbinder;
    /**
     * Holds either a ProgressDialog or a plain Dialog with a custom layout. mProgressBar is set
     * only for the custom kind.
     */
    private Dialog mProgressDialog;
    private ProgressBar mProgressBar;

    /**
     * These base-layout views are filled in only when useBaseLayout is true, and stay null
     * otherwise.
     */
    public View mAppbar;
    public View mBtnActionMore;
    public View mRlSelectFile;
    public TextView mTvCountsOfSlecteFiles;
    public ImageView mTvSelectAllFiles;
    public View mIvFileSelectCancel;

    public abstract int getRootLayoutId();

    /**
     * Returning 0 means no title layout is inflated into the title container.
     */
    protected int getCustomTitleLayoutId() {
        return 0;
    }

    public boolean useBaseLayout() {
        return false;
    }

    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (useBaseLayout()) {
            rootView = inflater.inflate(R.layout.mvp_base_layout, container, false);
            mAppbar = rootView.findViewById(R.id.app_bar);
            mBtnActionMore = rootView.findViewById(R.id.btn_action_more);
            mRlSelectFile = rootView.findViewById(R.id.rl_select_file);
            mTvCountsOfSlecteFiles = (TextView) rootView.findViewById(R.id.tv_counts_of_selected_files);
            mTvSelectAllFiles = (ImageView) rootView.findViewById(R.id.iv_select_all_files);
            mIvFileSelectCancel = rootView.findViewById(R.id.iv_file_select_cancel);
            // attachToRoot is true, so the title and content layouts become children of their
            // containers inside the base layout.
            if (getCustomTitleLayoutId() != 0) {
                inflater.inflate(getCustomTitleLayoutId(), (ViewGroup) rootView.findViewById(R.id.title_container), true);
            }
            if (getRootLayoutId() != 0) {
                inflater.inflate(getRootLayoutId(), (ViewGroup) rootView.findViewById(R.id.content_container), true);
            }
        } else {
            // container is passed only for layout params and the view is not attached. The caller
            // adds rootView itself.
            rootView = inflater.inflate(getRootLayoutId(), container, false);
        }
        // Binding happens after all inflation, so fields can bind to views from the title and
        // content layouts too.
        mUnbinder = ButterKnife.bind(this, rootView);
        if (useBaseLayout()) {
            initToolBar();
        }
        // The hooks run after binding, so bound fields are already set when they run. initToolBar
        // runs only with the base layout.
        initFileOperationPopupWindow();
        initWidget();
    }

    public View getRootView() {
        return rootView;
    }

    public void initWidget() {
    }

    protected void initToolBar() {
    }

    protected void initFileOperationPopupWindow() {
    }

    protected void doMenuItem(int position) {
    }

    public Activity getActivity() {
        Context context = rootView.getContext();
        // Unwraps ContextWrapper layers, such as a theme wrapper, until an Activity is reached.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void showProgress(int msgRes) {
        // Dismisses any earlier dialog first, so a second call does not leave the old one on
        // screen with no reference to it.
        hideProgress();
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getActivity().getString(msgRes));
        dialog.setCancelable(false);
        mProgressDialog = dialog;
        dialog.show();
    }

    public void showProgress(int msgRes, int layoutRes, int progressBarId) {
        hideProgress();
        View view = LayoutInflater.from(getActivity()).inflate(layoutRes, null);
        mProgressBar = (ProgressBar) view.findViewById(progressBarId);
        mProgressDialog = new Dialog(getActivity());
        // This is the string-resource overload of setTitle.
        mProgressDialog.setTitle(msgRes);
        mProgressDialog.setContentView(view);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Does nothing unless the layout-based showProgress is active. percent is on the ProgressBar's
     * own scale, which is 0 to 100 by default.
     */
    public void setCustomProgress(int percent) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(percent);
        }
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Both fields are cleared even when nothing was showing, so setCustomProgress stops
        // touching an old bar.
        mProgressDialog = null;
        mProgressBar = null;
    }

    public void destroy() {
        hideProgress();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
