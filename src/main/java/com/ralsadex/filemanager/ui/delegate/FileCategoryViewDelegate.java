/*
 * Drives the category file screen: a file list with empty-result tips, a grid pop-up for switching
 * category, a "more" menu, and select-mode bars for files and apps. Most user choices are not
 * handled here; each one is sent as an "action_category_data_change" broadcast whose "menuType"
 * and "isChange" extras tell the receiver what to do. The isShow flag tracks whether the category
 * grid is open, and each show or hide of the grid goes through performShowMenu or performHideMenu.
 * When a category is picked, setPopChange runs only after the hide animation ends. Either that
 * opens another activity or it retitles the screen and broadcasts the new category.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.logic.model.filecategory.SDCardInfo;
import com.ralsadex.filemanager.ui.activity.FileCategoryImageViewActivity;
import com.ralsadex.filemanager.ui.activity.SafeBoxActivity;
import com.ralsadex.filemanager.ui.adapter.FileCategoryViewAdapter;
import com.ralsadex.filemanager.ui.adapter.PopupWindowCategoryAdapter;
import com.ralsadex.filemanager.ui.adapter.PopupWindowMenuAdapter;
import com.ralsadex.filemanager.utils.BackpressedUtil;

/**
 * FileCategoryViewDelegate <br>
 * <p>
 * Display delegate for CategoryView.<br>
 */

public class FileCategoryViewDelegate extends CategoryCommonDelegate {

    private static final String TAG = "FileCategoryViewActivity";

    @BindView(R.id.rv_files)
    RecyclerView mRecyclerView;

    @BindView(R.id.rl_no_category_file)
    RelativeLayout mRlCategoryFileNoTips;

    @BindView(R.id.tv_no_category_tips)
    TextView mTvCategoryFileNoTips;

    @BindView(R.id.rl_no_category_file_search)
    RelativeLayout mRlCategoryFileSearchNoTips;

    /**
     * Kept as a field so that scroolRecyclerviewToPosition can scroll the list after
     * initRecyclerView has created it.
     */
    private LinearLayoutManager mLinearLayoutManager;

    @BindView(R.id.view_category_menu)
    LinearLayout mLinearCagegoryMenu;

    @BindView(R.id.rv_pop)
    RecyclerView mCategoryRv;

    @BindView(R.id.ll_alpha_layout)
    LinearLayout mCategoryAlpha;

    @BindView(R.id.ll_apps_share)
    LinearLayout mLlAppsShare;

    @BindView(R.id.ll_apps_open)
    LinearLayout mLlAppsOpen;

    @BindView(R.id.ll_apps_uninstall)
    LinearLayout mLlAppsUninstall;

    @BindView(R.id.ll_apps_detail)
    LinearLayout mLlAppsDetail;

    @BindView(R.id.ll_apps_operation)
    LinearLayout mLlAppsOperation;

    /**
     * True while the category grid and its dimmed overlay are visible. Only performShowMenu and
     * performHideMenu change it.
     */
    private boolean isShow = false;

    /**
     * The parent runs first so that bound views and shared setup exist before the list, the "more"
     * menu adapter and the category grid are configured.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        initRecyclerView();

        setMenuAdapter();

        initCategoryMenu();

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_file_explorer;
    }

    @Override
    public boolean useBaseLayout() {
        return true;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
    }

    /**
     * method to implement custom logic after user select the arrow menu in the toolbar.
     *
     * @param resId
     */

    @Override
    protected void setPopChange(int resId) {
        // The image and safe box categories open their own activities, while every other category
        // stays on this screen and reloads its data.
        if (resId == R.string.category_image) {
            Intent imageIntent = new Intent(getActivity(), FileCategoryImageViewActivity.class);
            Logger.i("Scroll Debug FileCategoryViewDelegate" + "    BackpressedUtil.delayFinishActivity(getActivity(), 100)");
            // The current activity is scheduled to finish 100 ms later, and the image activity is
            // then started through the same helper.
            BackpressedUtil.delayFinishActivity(getActivity(), 100);
            BackpressedUtil.startActivity(imageIntent);
            getTracker().send(AnalyticsParams.mTrackerCategoryDropImages);
        } else if (resId == R.string.category_safebox) {
            // The safe box screen is launched and this activity is finished right away, so back
            // navigation does not return here.
            SafeBoxActivity.launch(getActivity());
            getActivity().finish();
            getTracker().send(AnalyticsParams.mTrackerCategoryDropSafeBox);
        } else {
            // refresh title
            setHeader(getActivity().getResources().getString(resId));
            // refresh data
            Intent mIntent = new Intent("action_category_data_change");
            // "data" carries the chosen category's string res id, and "isChange" true marks a
            // category switch rather than a menu action. If a res id is not listed in the switch
            // below, the broadcast is still sent but no analytics event is recorded.
            mIntent.putExtra("data", resId);
            mIntent.putExtra("isChange", true);
            getActivity().sendBroadcast(mIntent);
            switch (resId) {
                case R.string.category_app:
                    getTracker().send(AnalyticsParams.mTrackerCategoryDropApks);
                    break;
                case R.string.category_download:
                    getTracker().send(AnalyticsParams.mTrackerCategoryDropDownloads);
                    break;
                case R.string.category_music:
                    getTracker().send(AnalyticsParams.mTrackerCategoryDropMusics);
                    break;
                case R.string.category_video:
                    getTracker().send(AnalyticsParams.mTrackerCategoryDropVideos);
                    break;
                case R.string.category_recent:
                    getTracker().send(AnalyticsParams.mTrackerCategoryDropRecent);
                    break;
                case R.string.category_document:
                    getTracker().send(AnalyticsParams.mTrackerCategoryDropDocuments);
                    break;
            }
        }
    }

    /**
     * method to send broadcast to category file.
     *
     */
    @Override
    protected void refreshFileCategory(int resId) {
        // Reloads the given category through the broadcast, using menuType 1 with "isChange"
        // false. This menuType matches the sort entry at position 1 in doMenuItem.
        Intent mIntent = new Intent("action_category_data_change");
        mIntent.putExtra("data", resId);
        mIntent.putExtra("isChange", false);
        mIntent.putExtra("menuType", 1);
        getActivity().sendBroadcast(mIntent);
    }

    /**
     * method to initialize {@link #mRecyclerView}.
     */
    private void initRecyclerView() {
        // The list is a single vertical column. Grid layout is used only for the category pop-up.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * method to set adapter for {@link #mRecyclerView}.
     *
     * @param adapter
     */
    public void setAdapter(FileCategoryViewAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * method to initialize {@link #mTvCategoryFileNoTips}.
     *
     */
    public void setNoFileTips(int nodataResId) {
        // Shows the empty-category panel and hides both the list and the search-empty panel, so
        // only one of the three is visible.
        mTvCategoryFileNoTips.setText(getSearchNoText(nodataResId));
        mRlCategoryFileNoTips.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mRlCategoryFileSearchNoTips.setVisibility(View.GONE);
    }

    /**
     * method to hide the no-file tips and show the RecyclerView
     */
    public void setNoFileTIpsGone() {
        // Swaps the empty-category panel for the list. The search-empty panel is not changed here.
        mRlCategoryFileNoTips.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of setNoFileTips for an empty search result: shows the search-empty panel and hides
     * the list and the other panel.
     */
    public void setNoFileSearchTips() {
        mRlCategoryFileSearchNoTips.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mRlCategoryFileNoTips.setVisibility(View.GONE);
    }

    /**
     * Swaps the search-empty panel for the list. The empty-category panel is not changed here.
     */
    public void setNoFileSearchTIpsGone() {
        mRlCategoryFileSearchNoTips.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * method to add category adapter.
     *
     */
    private void setMenuAdapter() {
        // The text and icon arrays are read in parallel by the adapter, so their order has to
        // match the positions handled in doMenuItem.
        TypedArray mListText = getActivity().getResources().obtainTypedArray(R.array.menu_res_text_in_category_detail);
        TypedArray mListIcon = getActivity().getResources().obtainTypedArray(R.array.menu_res_icon_in_category_detail);
        PopupWindowMenuAdapter popupWindowMenuAdapter = new PopupWindowMenuAdapter(getActivity(), mListText, mListIcon);
        setMenuAdapter(popupWindowMenuAdapter);
    }

    /**
     * method to call when pop menu click the search item.
     *
     */
    @Override
    protected void recoverView() {
        // Sends menuType 0 without a "data" extra. The receiver gets only the action type and no
        // category id.
        Intent mIntent;
        mIntent = new Intent("action_category_data_change");
        mIntent.putExtra("isChange", false);
        mIntent.putExtra("menuType", 0);
        getActivity().sendBroadcast(mIntent);
    }

    /**
     * method to call broadcast receiver after user select pop menu item.
     *
     * @param position pop menu item position
     */
    @Override
    protected void doMenuItem(int position) {
        // The cases match the order of the menu arrays: 0 search, 1 sort, 2 refresh, 3 batch
        // select. Any other position does nothing and records no analytics.
        switch (position) {
            case 0:
                setSearch(true);
                setStartAnimation();
                getTracker().send(AnalyticsParams.mTrackerMoreMenuSearch);
                break;

            case 1:
                showFileSortWindow();
                // For the app, music and video categories, setSortTypeUnable is also called on the
                // sort window that was just opened.
                if ((mCategory == R.string.category_app) || (mCategory == R.string.category_music) || (mCategory == R.string.category_video)) {
                    setSortTypeUnable();
                }
                getTracker().send(AnalyticsParams.mTrackerMoreMenuSort);
                break;

            case 2:
                refreshCategoryFile();
                getTracker().send(AnalyticsParams.mTrackerMoreMenuRefresh);
                break;

            case 3:
                selectedCategoryFile();
                getTracker().send(AnalyticsParams.mTrackerMoreMenuSelected);
                break;
        }
    }

    /**
     * Closes the category grid, without loading anything, if it is open.
     */
    @Override
    protected void switchView() {
        // When the grid is already hidden, nothing happens, so no hide animation plays twice.
        if (isShow) {
            performHideMenu(false, 0);
        }
    }

    /**
     * method to send broadcast when refreshing the category file.
     *
     */
    private void refreshCategoryFile() {
        Intent mIntent = new Intent("action_category_data_change");
        mIntent.putExtra("isChange", false);
        mIntent.putExtra("menuType", 2);
        getActivity().sendBroadcast(mIntent);
    }

    /**
     * method to send broadcast when enter batch mode.
     *
     */
    private void selectedCategoryFile() {
        Intent mIntent = new Intent("action_category_data_change");
        mIntent.putExtra("isChange", false);
        mIntent.putExtra("menuType", 3);
        getActivity().sendBroadcast(mIntent);
    }

    /**
     * method to show popmenu for change category when user clicking the arrow in the toolBar.
     *
     */
    @Override
    protected void showCategoryMenu() {
        // Acts as a toggle on the toolbar arrow, using isShow to choose between opening and
        // closing the grid.
        if (!isShow) {
            performShowMenu();
        } else {
            performHideMenu(false, 0);
        }

    }

    /**
     * method to initialize the popmenu categories.
     *
     */
    private void initCategoryMenu() {
        mCategoryRv.setItemAnimator(new DefaultItemAnimator());
        // Category choices are laid out four per row.
        mCategoryRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        PopupWindowCategoryAdapter adapter = new PopupWindowCategoryAdapter(getActivity());
        mCategoryRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new PopupWindowCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The grid position indexes straight into SDCardInfo.sCategoryFileNameResIds, so
                // the adapter's item order has to match that array. For example, position 2 loads
                // whatever res id sits at index 2.
                int resId = SDCardInfo.sCategoryFileNameResIds[position];
                setArrowDown();
                performHideMenu(true, resId);
            }
        });

        // Tapping the dimmed area outside the grid closes it with isLoading false, so no category
        // change follows.
        mCategoryAlpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performHideMenu(false, 0);
            }
        });
    }

    /**
     * The arrow, the flag and both views change together, keeping the toolbar arrow in step with
     * the grid's visibility.
     */
    private void performShowMenu() {
        setArrowUp();
        isShow = true;
        Animation animShow = AnimationUtils.loadAnimation(getActivity(),
                R.anim.push_up_in);
        mLinearCagegoryMenu.startAnimation(animShow);
        mLinearCagegoryMenu.setVisibility(View.VISIBLE);
        mCategoryAlpha.setVisibility(View.VISIBLE);
    }

    /**
     * isLoading and resId are captured by the listener below. Only when isLoading is true does the
     * end of the hide animation apply resId through setPopChange.
     */
    private void performHideMenu(final boolean isLoading, final int resId) {
        setArrowDown();
        isShow = false;
        Animation animHide = AnimationUtils.loadAnimation(getActivity(),
                R.anim.push_up_out);
        mLinearCagegoryMenu.startAnimation(animHide);
        mLinearCagegoryMenu.setVisibility(View.GONE);
        mCategoryAlpha.setVisibility(View.GONE);

        // Deferring setPopChange to onAnimationEnd lets the grid finish sliding out before a new
        // activity starts or the list reloads.
        animHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A false isLoading, as from the overlay or the toggle, only closes the grid.
                if (isLoading) {
                    setPopChange(resId);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setAppsShareClickListener(View.OnClickListener shareClickListener) {
        mLlAppsShare.setOnClickListener(shareClickListener);
    }

    public void setAppsOpenClickListener(View.OnClickListener openClickListener) {
        mLlAppsOpen.setOnClickListener(openClickListener);
    }

    public void setAppsUninstallClickListener(View.OnClickListener uninstallClickListener) {
        mLlAppsUninstall.setOnClickListener(uninstallClickListener);
    }

    public void setAppsDetailClickListener(View.OnClickListener detailClickListener) {
        mLlAppsDetail.setOnClickListener(detailClickListener);
    }

    /**
     * method to get PopupWindow for More.
     *
     * @return {@link #popupWindow}
     */
    public PopupWindow getPopWindowForMore() {
        return this.popupWindow;
    }


    /**
     * method to call when count of selected files changes.
     *
     * @param newFileSelectedCounts new count of selected files
     */
    public void onFileSelectedCountsChanged(int newFileSelectedCounts) {
        // The string resource is a format pattern that takes the count as its single argument.
        String selected = BaseApplication.getContext().getString(R.string.file_operation_selected);
        selected = String.format(selected, newFileSelectedCounts);
        mTvCountsOfSlecteFiles.setText(selected);
    }

    /**
     * method to update {@link #mTvSelectAllFiles}.
     *
     * @param isAllselected mark select all files or unselect all files
     */
    public void isAllFileSelected(boolean isAllselected) {
        mTvSelectAllFiles.setSelected(isAllselected);
    }

    /**
     * method to select or unselect files and show corresponding menu.
     *
     * @param isEnterSelectStatus mark enter selected status or quit selected status
     */
    public void changeEnterSelectStatus(boolean isEnterSelectStatus, Boolean isApps) {
        // Entering select mode hides the app bar and shows the selection header, and leaving it
        // restores both. isApps chooses whether the apps action bar or the file action bar is
        // animated.
        if (isEnterSelectStatus) {
            mAppbar.setVisibility(View.GONE);
            mRlSelectFile.setVisibility(View.VISIBLE);
            if (isApps) {
                selectAppsMenuAnimStart();
            } else {
                selectFileMenuAnimStart();
            }
        } else {
            mAppbar.setVisibility(View.VISIBLE);
            mRlSelectFile.setVisibility(View.GONE);
            // Leaving select mode also clears the select-all state, so the next entry starts
            // unselected.
            isAllFileSelected(false);
            if (isApps) {
                selectAppsMenuAnimEnd();
            } else {
                selectFileMenuAnimEnd();
            }
        }
    }

    /**
     * setAnimation attaches the animation so it runs with the visibility change that follows.
     */
    public void selectFileMenuAnimStart() {
        Animation mAnimStart = AnimationUtils.loadAnimation(getActivity(), R.anim.popshow_anim);
        mLlFileOperation.setAnimation(mAnimStart);
        mLlFileOperation.setVisibility(View.VISIBLE);
    }

    public void selectFileMenuAnimEnd() {
        Animation mAnimEnd = AnimationUtils.loadAnimation(getActivity(), R.anim.pophidden_anim);
        mLlFileOperation.setAnimation(mAnimEnd);
        mLlFileOperation.setVisibility(View.GONE);
    }

    /**
     * Same pattern as the file bar, applied to the apps action bar bound in this class.
     */
    public void selectAppsMenuAnimStart() {
        Animation mAnimStart = AnimationUtils.loadAnimation(getActivity(), R.anim.popshow_anim);
        mLlAppsOperation.setAnimation(mAnimStart);
        mLlAppsOperation.setVisibility(View.VISIBLE);
    }

    public void selectAppsMenuAnimEnd() {
        Animation mAnimEnd = AnimationUtils.loadAnimation(getActivity(), R.anim.pophidden_anim);
        mLlAppsOperation.setAnimation(mAnimEnd);
        mLlAppsOperation.setVisibility(View.GONE);
    }

    /**
     * method to set OnClickListener for {@link #mTvSelectAllFiles}.
     *
     * @param onClickListener
     */
    public void setSelectAllFilesClickListener(View.OnClickListener onClickListener) {
        mTvSelectAllFiles.setOnClickListener(onClickListener);
    }

    /**
     * method to set OnClickListener for {@link #mIvFileSelectCancel}.
     *
     * @param onClickListener
     */
    public void setFileSelectCancelClickListener(View.OnClickListener onClickListener) {
        mIvFileSelectCancel.setOnClickListener(onClickListener);
    }

    /**
     * Depends on initRecyclerView having run, because mLinearLayoutManager is created there.
     */
    public void scroolRecyclerviewToPosition(int position) {
        mLinearLayoutManager.scrollToPosition(position);
    }

    /**
     * Dims the four app action buttons to 40% opacity when isUnable is true and restores full
     * opacity otherwise. Only alpha is changed here.
     */
    public void setBtnUnable(boolean isUnable) {
        if (isUnable) {
            mLlAppsDetail.setAlpha(0.4f);
            mLlAppsOpen.setAlpha(0.4f);
            mLlAppsShare.setAlpha(0.4f);
            mLlAppsUninstall.setAlpha(0.4f);
        } else {
            mLlAppsDetail.setAlpha(1.0f);
            mLlAppsOpen.setAlpha(1.0f);
            mLlAppsShare.setAlpha(1.0f);
            mLlAppsUninstall.setAlpha(1.0f);
        }
    }

}
