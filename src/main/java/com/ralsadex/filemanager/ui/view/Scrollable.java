/*
 * A view whose vertical scroll can be read and set, which keeps scroll callbacks that can be
 * added, removed or cleared, and which can pass touch interception to a view group.
 */
package com.ralsadex.filemanager.ui.view;

import android.view.ViewGroup;

public interface Scrollable {
    int getCurrentScrollY();

    void scrollVerticallyTo(int scrollY);

    void removeScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

    void addScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

    @Deprecated
    void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

    void clearScrollViewCallbacks();

    void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
