/*
 * Drives the image category screen built on CategoryCommonDelegate: a three-column grid of images,
 * a separate one-column search list, a title bar, a more-menu, and a selection mode that swaps the
 * app bar for a selection bar and animates the file-operation bar. Most more-menu choices are
 * tracked and then passed on as a broadcast Intent with action
 * action_category_alum_images_operation and a menuType extra. Sort refresh and view recovery go
 * through the same broadcast. initWidget must run first, since it sets the layout managers and the
 * menu adapter, and the search flag is only stored for callers.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.ui.adapter.FileCategoryImagesAllAdapter;
import com.ralsadex.filemanager.ui.adapter.FileSearchAdapter;
import com.ralsadex.filemanager.ui.adapter.PopupWindowMenuAdapter;

public class FileCategoryImagesDelegate extends CategoryCommonDelegate {

    @BindView(R.id.rv_images_all)
    RecyclerView mRecyclerView;
    
    @BindView(R.id.rv_images_search)
    RecyclerView mRecyclerViewSearch;
    
    @BindView(R.id.tv_title)
    TextView tv_title;
    
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    
    @BindView(R.id.ll_search_menu)
    LinearLayout mSearchMenu;
    
    @BindView(R.id.rl_no_category_file_search)
    RelativeLayout mRlCategoryFileSearchNoTips;
    
    @BindView(R.id.rl_no_category_file)
    RelativeLayout mRlCategoryFileNoTips;
    
    @BindView(R.id.tv_no_category_tips)
    TextView mTvCategoryFileNoTips;

    /**
     * Grid manager for mRecyclerView; the search list gets its own LinearLayoutManager, which is
     * not kept.
     */
    private GridLayoutManager mGridLayoutManager;

    /**
     * Only set and read through setSelectedSearch and isSelectedSearch; nothing in this class acts
     * on it.
     */
    private boolean isSelectedSearch = false;
    
    @Override
    public void initWidget() {
        super.initWidget();
        initRecyclerView();
        setMenuAdapter();
        // The arrow next to the title is hidden on this screen.
        iv_arrow.setVisibility(View.GONE);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_images_all;
    }

    @Override
    public boolean useBaseLayout() {
        return true;
    }
    
    private void initRecyclerView() {
        // The main list is a three-column grid while search results use a vertical list, so the
        // two views lay out differently.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        
        mRecyclerViewSearch.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void setAdapter(FileCategoryImagesAllAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }
    
    public void setSearchAdapter(FileSearchAdapter adapter) {
        mRecyclerViewSearch.setAdapter(adapter);
    }
    
    private void setMenuAdapter() {
        // Menu texts and icons come from two resource arrays that the adapter receives together.
        TypedArray mListText = getActivity().getResources().obtainTypedArray(R.array.menu_res_text_in_category_detail);
        TypedArray mListIcon = getActivity().getResources().obtainTypedArray(R.array.menu_res_icon_in_category_detail);
        PopupWindowMenuAdapter popupWindowMenuAdapter = new PopupWindowMenuAdapter(getActivity(), mListText, mListIcon);
        setMenuAdapter(popupWindowMenuAdapter);
    }
    
    public void setTitle(String title) {
        tv_title.setText(title);
    }
    
    public PopupWindow getPopWindowForMore() {
        return popupWindow;
    }
    
    public void onFileSelectedCountsChanged(int newFileSelectedCounts) {
        String selected = BaseApplication.getContext().getString(R.string.file_operation_selected);
        // String.format puts the count into the selected-files template, so a count of 5 with a
        // template holding %d gives text containing 5.
        selected = String.format(selected, newFileSelectedCounts);
        mTvCountsOfSlecteFiles.setText(selected);
    }
    
    public void isAllFileSelected(boolean isAllselected) {
        mTvSelectAllFiles.setSelected(isAllselected);
    }
    
    /**
     * Entering hides the app bar, shows the selection bar and animates the operation bar in.
     * Leaving reverses these steps and also clears the select-all state, so it does not carry into
     * the next selection.
     */
    public void changeEnterSelectStatus(boolean isEnterSelectStatus) {
        if (isEnterSelectStatus) {
            mAppbar.setVisibility(View.GONE);
            mRlSelectFile.setVisibility(View.VISIBLE);
            selectMenuAnimStart();
        } else {
            mAppbar.setVisibility(View.VISIBLE);
            mRlSelectFile.setVisibility(View.GONE);
            isAllFileSelected(false);
            selectMenuAnimEnd();
        }
    }
    
    public void selectMenuAnimStart() {
        Animation mAnimStart = AnimationUtils.loadAnimation(getActivity(), R.anim.popshow_anim);
        mLlFileOperation.setAnimation(mAnimStart);
        mLlFileOperation.setVisibility(View.VISIBLE);
    }

    public void selectMenuAnimEnd() {
        Animation mAnimEnd = AnimationUtils.loadAnimation(getActivity(), R.anim.pophidden_anim);
        mLlFileOperation.setAnimation(mAnimEnd);
        mLlFileOperation.setVisibility(View.GONE);
    }
    
    public void setSelectAllFilesClickListener(View.OnClickListener onClickListener) {
        mTvSelectAllFiles.setOnClickListener(onClickListener);
    }
    
    public void setFileSelectCancelClickListener(View.OnClickListener onClickListener) {
        mIvFileSelectCancel.setOnClickListener(onClickListener);
    }
    
    @Override
    protected void doMenuItem(int position) {
        // Positions 0 to 3 map to search, sort, refresh and select, and each sends its own
        // analytics event; any other position does nothing.
        switch (position) {
            // Search calls the parent's setSearch and setStartAnimation, shows the search menu in
            // place of the grid, then broadcasts menuType 0.
            case 0:
                // search
                setSearch(true);
                setStartAnimation();
                setSearchMenuShow(true);
                alumImagesOperation(position);
                getTracker().send(AnalyticsParams.mTrackerMoreMenuSearch);
                break;
            // Sort opens the sort window and calls setSortTypeUnable, but sends no broadcast.
            case 1:
                // sort
                showFileSortWindow();
                setSortTypeUnable();
                getTracker().send(AnalyticsParams.mTrackerMoreMenuSort);
                break;
            // Refresh and select only broadcast their position as menuType.
            case 2:
                // refresh
                alumImagesOperation(position);
                getTracker().send(AnalyticsParams.mTrackerMoreMenuRefresh);
                break;
            case 3:
                // selected
                alumImagesOperation(position);
                getTracker().send(AnalyticsParams.mTrackerMoreMenuSelected);
                break;
            default:
                break;
        }
    }

    public void setSearchMenuShow(boolean isShow) {
        // The search menu and the grid are toggled as a pair, so exactly one of them is visible.
        if (isShow) {
            mSearchMenu.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else {
            mSearchMenu.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void alumImagesOperation(int menuType) {
        // Broadcast through the activity; menuType carries the menu position, or 4 when called
        // from recoverView.
        Intent mIntent = new Intent("action_category_alum_images_operation");
        mIntent.putExtra("menuType", menuType);
        getActivity().sendBroadcast(mIntent);
    }
    
    @Override
    protected void refreshFileCategory(int resId) {
        // Same action as alumImagesOperation but with menuType 1, the sort position, plus the
        // given resource id under the data extra.
        Intent mIntent = new Intent("action_category_alum_images_operation");
        mIntent.putExtra("data", resId);
        mIntent.putExtra("menuType", 1);
        getActivity().sendBroadcast(mIntent);
    }
    
    @Override
    protected void recoverView() {
        // menuType 4 lies outside the menu positions 0 to 3, which marks a recover request.
        alumImagesOperation(4);
    }

    public void setNoFileSearchTips() {
        // The search empty panel and the search list swap visibility; the main grid and its panel
        // are untouched.
        mRlCategoryFileSearchNoTips.setVisibility(View.VISIBLE);
        mRecyclerViewSearch.setVisibility(View.GONE);
    }

    public void setNoFileSearchTIpsGone() {
        mRlCategoryFileSearchNoTips.setVisibility(View.GONE);
        mRecyclerViewSearch.setVisibility(View.VISIBLE);
    }

    public void setSelectedSearch(boolean isSelectedSearch) {
        this.isSelectedSearch = isSelectedSearch;
    }
    
    public boolean isSelectedSearch() {
        return isSelectedSearch;
    }
    
    public void setNoFileTips() {
        // The main grid and its empty panel swap, and the text is set to the no-images string on
        // each call.
        mRlCategoryFileNoTips.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        String noImages = BaseApplication.getContext().getString(R.string.no_images);
        mTvCategoryFileNoTips.setText(noImages);
    }

    public void setNoFileTIpsGone() {
        // Reverses setNoFileTips but leaves the text as it was.
        mRlCategoryFileNoTips.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
