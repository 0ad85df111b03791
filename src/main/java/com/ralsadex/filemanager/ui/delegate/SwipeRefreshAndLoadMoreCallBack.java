/*
 * Callback contract for screens that support both pull-to-refresh and loading more items.
 */
package com.ralsadex.filemanager.ui.delegate;

public interface SwipeRefreshAndLoadMoreCallBack {
    void refresh();
    void loadMore();

}
