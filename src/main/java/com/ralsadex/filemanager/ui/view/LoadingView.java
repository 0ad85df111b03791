package com.ralsadex.filemanager.ui.view;

import android.content.Context;
import android.view.View;

/**
 * Contract for a view that can switch between a loading state, a content
 * state and an error state.
 */
public interface LoadingView {
    /**
     * Switch the view to a loading indicator.
     */
    void showLoading();

    /**
     * Switch to the view that should be shown when the content is loaded.
     */
    void showContent();

    /**
     * Switch to an error view.
     *
     * @param errorCode the error code to show.
     * @param onRetry the click listener for the error view.
     */
    void showError(int errorCode, View.OnClickListener onRetry);

    /**
     * Returns the instance of {@link Context} used by this view.
     */
    Context getContext();
}
