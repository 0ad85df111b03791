/*
 * Callbacks a scrollable view makes on touch down, on touch up or cancel, and on scroll changes.
 */
package com.ralsadex.filemanager.ui.view;

public interface ObservableScrollViewCallbacks {
    void onUpOrCancelMotionEvent(ScrollState scrollState);

    void onDownMotionEvent();

    void onScrollChanged(int mCurrentScrollY, boolean prevScrollY, boolean currentScrollY);

    int computeExtraHeadOffsetsY();
}
