/*
 * Drives the safe-box screen: a four-page pager with tabs, a drop-down category grid, a search
 * panel and a bottom bar of share, decrypt, delete and detail actions used in selection mode. Menu
 * choices do not touch files here; sendSafeboxMessages wraps them in an action object for
 * whichever page is current and posts it on RxBusHelper under that page's tag, while searches post
 * a CategoryChangeAction. isShow records whether the category grid is open; picking a category
 * hides it and, when the hide animation ends, finishes this activity and opens the chosen
 * category's screen. initWidget configures the bound views, so it needs them bound first.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.content.Intent;
import android.content.res.TypedArray;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.logic.model.events.CategoryChangeAction;
import com.ralsadex.filemanager.logic.model.events.SafeboxAllOperationAction;
import com.ralsadex.filemanager.logic.model.events.SafeboxDocsOperationAction;
import com.ralsadex.filemanager.logic.model.events.SafeboxImagesOperationAction;
import com.ralsadex.filemanager.logic.model.events.SafeboxVideosOperationAction;
import com.ralsadex.filemanager.logic.model.filecategory.SDCardInfo;
import com.ralsadex.filemanager.ui.activity.FileCategoryImageViewActivity;
import com.ralsadex.filemanager.ui.activity.FileCategoryViewActivity;
import com.ralsadex.filemanager.ui.adapter.PopupWindowCategoryAdapter;
import com.ralsadex.filemanager.ui.adapter.PopupWindowMenuAdapter;
import com.ralsadex.filemanager.ui.adapter.SafeBoxCommonAdapter;
import com.ralsadex.filemanager.ui.view.widget.CustomViewPager;
import com.ralsadex.filemanager.utils.BackpressedUtil;

import java.util.HashMap;
import java.util.Map;

public class SafeBoxDelegate extends CategoryCommonDelegate {

    /**
     * Page constants are pager positions, compared against getViewPagePosition in doMenuItem and
     * sendSafeboxMessages.
     */
    public final static int THE_ALL_PAGE = 0;

    public final static int THE_IMAGES_PAGE = 1;

    public final static int THE_DOCUMENTS_PAGE = 2;

    public final static int THE_VIDEOS_PAGE = 3;

    /**
     * These fields are filled by the view binder from the ids in their annotations and nulled
     * again when unbound.
     */
    @BindView(R.id.rv_files)
    RecyclerView mRecyclerView;

    @BindView(R.id.rv_pop)
    RecyclerView mCategoryRv;

    @BindView(R.id.view_category_menu)
    LinearLayout mLinearCagegoryMenu;

    @BindView(R.id.ll_search_menu)
    LinearLayout mLinearSearchMenu;

    @BindView(R.id.view_pager_images)
    CustomViewPager mViewpager;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @BindView(R.id.ll_viewpager)
    LinearLayout mLinearViewPager;

    @BindView(R.id.rl_no_category_file)
    RelativeLayout mRlCategoryFileNoTips;

    @BindView(R.id.tv_no_category_tips)
    TextView mSearchNoResultTips;

    @BindView(R.id.ll_alpha_layout)
    LinearLayout mCategoryAlpha;

    @BindView(R.id.view_on_nav)
    View mViewOnNav;

    @BindView(R.id.ll_safebox_operation)
    LinearLayout mLlSafeboxOperation;

    @BindView(R.id.ll_safebox_share)
    LinearLayout mLlSafeboxShare;

    @BindView(R.id.ll_safebox_decrypt)
    LinearLayout mLlSafeboxDecrypt;

    @BindView(R.id.ll_safebox_delete)
    LinearLayout mLlSafeboxDelete;

    @BindView(R.id.ll_safebox_detail)
    LinearLayout mLlSafeboxDetail;

    /**
     * True while the category grid is open; only performShowMenu sets it and only performHideMenu
     * clears it.
     */
    private boolean isShow = false;

    /**
     * Cleared whenever the select menu item is chosen; otherwise it changes only through
     * setSelectedSearch.
     */
    private boolean isSelectedSearch = false;

    /**
     * Reset to false when the search panel opens and set to true once any search or filter text is
     * posted.
     */
    private boolean isSearchFirst = false;

    /**
     * Maps pager position to a sort index; all four pages start with the inherited index value
     * read at widget setup.
     */
    public Map<Integer, Integer> sortIndex;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_category_safebox;
    }

    @Override
    public boolean useBaseLayout() {
        return true;
    }

    @Override
    public void initWidget() {
        // The parent sets up its own widgets first; the helpers below then configure the views
        // bound for this screen.
        super.initWidget();
        setMenuAdapter();
        initRecyclerView();
        initCategoryMenu();
        initEditText();
        initSortIndex();
    }

    private void initSortIndex() {
        // Runs last in initWidget, so each of the four entries takes whatever the inherited index
        // holds at that moment.
        sortIndex = new HashMap<Integer, Integer>();
        sortIndex.put(0, index);
        sortIndex.put(1, index);
        sortIndex.put(2, index);
        sortIndex.put(3, index);
    }

    @Override
    protected void doMenuItem(int position) {
        // Positions follow the order of the entries in the menu text and icon arrays loaded in
        // setMenuAdapter.
        switch (position) {
            case 0:
                setSearch(true);
                // Opening search posts a search with empty text and resets isSearchFirst before
                // the pager is swapped for the search panel.
                safeBoxInfoSearch("");
                isSearchFirst = false;
                mLinearViewPager.setVisibility(View.GONE);
                mLinearSearchMenu.setVisibility(View.VISIBLE);
                setStartAnimation();
                getTracker().send(AnalyticsParams.mTrackerMoreMenuSearch);
                break;
            case 1:
                showFileSortWindow();
                // On the images and videos pages the sort window is shown first and then part of
                // its choices is switched off.
                if (getViewPagePosition() == THE_IMAGES_PAGE ||
                        getViewPagePosition() == THE_VIDEOS_PAGE) {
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
            default:
                break;
        }
    }

    @Override
    protected void switchView() {
        // Only closes the category grid if it is open; no category change follows.
        if (isShow) {
            performHideMenu(false, 0);
        }
    }

    /**
     * 设置弹出采单的内容与图片
     */
    private void setMenuAdapter() {
        TypedArray mListText = getActivity().getResources().obtainTypedArray(
                R.array.menu_res_text_in_category_detail);
        TypedArray mListIcon = getActivity().getResources().obtainTypedArray(
                R.array.menu_res_icon_in_category_detail);
        PopupWindowMenuAdapter popupWindowMenuAdapter = new PopupWindowMenuAdapter(
                getActivity(), mListText, mListIcon);
        setMenuAdapter(popupWindowMenuAdapter);

    }

    /**
     * 创建RecyclerView
     */
    private void initRecyclerView() {
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void setAdapter(SafeBoxCommonAdapter safeBoxCommonAdapter) {
        mRecyclerView.setAdapter(safeBoxCommonAdapter);
    }

    /**
     * 创建第二个RecyclerView的适配器
     */
    private void initCategoryMenu() {
        mCategoryRv.setItemAnimator(new DefaultItemAnimator());
        // The category grid uses four columns.
        mCategoryRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        PopupWindowCategoryAdapter adapter = new PopupWindowCategoryAdapter(getActivity());
        mCategoryRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new PopupWindowCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes SDCardInfo.sCategoryFileNameResIds, so the
                // adapter's items must be in that array's order.
                int resId = SDCardInfo.sCategoryFileNameResIds[position];
                setArrowDown();
                // Hiding with isLoading true makes the hide animation's end call setPopChange with
                // the chosen category.
                performHideMenu(true, resId);
            }
        });
        mCategoryAlpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed layer closes the grid without changing category.
                performHideMenu(false, 0);
            }
        });
    }

    @Override
    protected void showCategoryMenu() {
        if (!isShow) {
            performShowMenu();
        } else {
            performHideMenu(false, 0);
        }
    }

    @Override
    protected void setPopChange(int resId) {
        // Choosing the safe box does nothing since this screen already shows it; choosing images
        // opens the image screen; any other category opens the general category screen with its
        // string id in the "category" extra. In each case this activity is finished before the new
        // one starts.
        if (resId == R.string.category_safebox || resId == R.string.category_image) {
            if (resId == R.string.category_image) {
                Intent intent = new Intent(getActivity(), FileCategoryImageViewActivity.class);
                getActivity().finish();
                BackpressedUtil.startActivity(intent);
                getTracker().send(AnalyticsParams.mTrackerCategoryDropImages);
            }
        } else {
            Intent intent = new Intent(getActivity(), FileCategoryViewActivity.class);
            intent.putExtra("category", resId);
            getActivity().finish();
            BackpressedUtil.startActivity(intent);
        }
    }

    private void performShowMenu() {
        setArrowUp();
        isShow = true;
        Animation animShow = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
        mLinearCagegoryMenu.startAnimation(animShow);
        mLinearCagegoryMenu.setVisibility(View.VISIBLE);
        mCategoryAlpha.setVisibility(View.VISIBLE);
    }

    private void performHideMenu(final boolean isLoading, final int resId) {
        setArrowDown();
        // isShow is cleared at once, before the animation runs, so a quick second tap reopens the
        // grid rather than hiding it again.
        isShow = false;
        Animation animHide = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
        mLinearCagegoryMenu.startAnimation(animHide);
        // The menu and dim layer are set GONE right after the animation starts; navigation waits
        // for onAnimationEnd below.
        mLinearCagegoryMenu.setVisibility(View.GONE);
        mCategoryAlpha.setVisibility(View.GONE);
        animHide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isLoading) {
                    setPopChange(resId);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setViewPagerAdapter(FragmentPagerAdapter mFragmentPagerAdapter) {
        // A limit of four on each side keeps all four pages alive, so switching tabs does not
        // rebuild them.
        mViewpager.setOffscreenPageLimit(4);
        mViewpager.setAdapter(mFragmentPagerAdapter);
    }

    public int getViewPagePosition() {
        return mViewpager.getCurrentItem();
    }

    public void setupWithViewPager() {
        mTabLayout.setupWithViewPager(mViewpager);
    }

    public void showTabLayout() {
        mTabLayout.setVisibility(View.VISIBLE);
    }

    public void setViewPagerListener(ViewPager.OnPageChangeListener mOnPageChangeListener) {
        mViewpager.addOnPageChangeListener(mOnPageChangeListener);
    }

    public void setSelectedSearch(boolean isSelectedSearch) {
        this.isSelectedSearch = isSelectedSearch;
    }

    public boolean isSelectedSearch() {
        return  isSelectedSearch;
    }

    public void setViewPagerCanScroll(boolean flag) {
        // Swiping and tab taps are locked or unlocked together.
        mViewpager.setCanScroll(flag);
        mTabLayout.setClickable(flag);
    }

    @Override
    protected void recoverView() {
        cancelSearchMenu();
    }

    public void cancelSearchMenu() {
        // Clears the inherited search flag and brings the pager back in place of the search panel.
        isSearch = false;
        mLinearViewPager.setVisibility(View.VISIBLE);
        mLinearSearchMenu.setVisibility(View.GONE);
    }

    private void refreshCategoryFile() {
        sendSafeboxMessages("safe_box_refresh_action", 0);
    }

    private void selectedCategoryFile() {
        setSelectedSearch(false);
        sendSafeboxMessages("safe_box_selected_action", 0);
    }

    @Override
    protected void refreshFileCategory(int index) {
        // The current page's entry in sortIndex takes the delegate's index field, while the posted
        // sort type is the index argument.
        sortIndex.put(getViewPagePosition(),this.index);
        sendSafeboxMessages("safe_box_sort_action", index);
    }

    public void sendSafeboxMessages(String actionType, int index) {
        // Each page has its own action class and bus tag, and the sort type is set only for the
        // sort action. For example, a refresh on the documents page (2) posts a
        // SafeboxDocsOperationAction with type "safe_box_refresh_action" under
        // "safe_box_docs_action". A position outside 0 to 3 posts nothing.
        int currentPosition = getViewPagePosition();
        switch (currentPosition) {
            case THE_ALL_PAGE:
                SafeboxAllOperationAction safeAllAction = new SafeboxAllOperationAction(
                        "safe_box_all_action");
                safeAllAction.setActionType(actionType);
                if (actionType.equals("safe_box_sort_action")) {
                    safeAllAction.setSortType(index);
                }
                RxBusHelper.get().post("safe_box_all_action", safeAllAction);
                break;
            case THE_IMAGES_PAGE:
                SafeboxImagesOperationAction safeImagesAction = new SafeboxImagesOperationAction(
                        "safe_box_images_action");
                safeImagesAction.setActionType(actionType);
                if (actionType.equals("safe_box_sort_action")) {
                    safeImagesAction.setSortType(index);
                }
                RxBusHelper.get().post("safe_box_images_action", safeImagesAction);
                break;
            case THE_DOCUMENTS_PAGE:
                SafeboxDocsOperationAction safeDocsAction = new SafeboxDocsOperationAction(
                        "safe_box_docs_action");
                safeDocsAction.setActionType(actionType);
                if (actionType.equals("safe_box_sort_action")) {
                    safeDocsAction.setSortType(index);
                }
                RxBusHelper.get().post("safe_box_docs_action", safeDocsAction);
                break;
            case THE_VIDEOS_PAGE:
                SafeboxVideosOperationAction safeVideosAction = new SafeboxVideosOperationAction(
                        "safe_box_videos_action");
                safeVideosAction.setActionType(actionType);
                if (actionType.equals("safe_box_sort_action")) {
                    safeVideosAction.setSortType(index);
                }
                RxBusHelper.get().post("safe_box_videos_action", safeVideosAction);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the given message in place of the file list; setNoFileSearchTIpsGone reverses the
     * swap.
     */
    public void setNoFileSearchTips(int resId) {
        mSearchNoResultTips.setText(resId);
        mRlCategoryFileNoTips.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public void setNoFileSearchTIpsGone() {
        mRlCategoryFileNoTips.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void safeBoxInfoSearch(String text) {
        // Every search posts a CategoryChangeAction whose action type marks it as a search change,
        // carrying the typed text, under the "action_category_data_change" tag.
        CategoryChangeAction mSelectedNumAction = new CategoryChangeAction(
                "action_category_data_change");
        mSelectedNumAction.setSearchText(text);
        mSelectedNumAction
                .setActionType("action_category_search_data_change");
        RxBusHelper.get().post("action_category_data_change", mSelectedNumAction);
    }

    @Override
    protected void searchFile(String inputText) {
        safeBoxInfoSearch(inputText);
        // Marks that at least one real search has been posted since the panel opened.
        isSearchFirst = true;
    }

    @Override
    protected void performFileFiltering(CharSequence inputText) {
        safeBoxInfoSearch(inputText.toString());
        // Filtering while typing posts the same search as searchFile and sets the same flag.
        isSearchFirst = true;
    }

    /**
     * 文件选择监听
     */
    public void onFileSelectedCountsChanged(int newFileSelectedCounts) {
        String select = BaseApplication.getContext().getString(
                R.string.file_operation_selected);
        // The count is put into the selected-files format string, for example 3 for three selected
        // files.
        select = String.format(select, newFileSelectedCounts);
        mTvCountsOfSlecteFiles.setText(select);
    }

    @Override
    public void setShareClickListener(View.OnClickListener onClickListener) {
        mLlSafeboxShare.setOnClickListener(onClickListener);
    }

    public void setDecryptClickListener(View.OnClickListener onClickListener) {
        mLlSafeboxDecrypt.setOnClickListener(onClickListener);
    }

    @Override
    public void setDeleteClickListener(View.OnClickListener onClickListener) {
        mLlSafeboxDelete.setOnClickListener(onClickListener);
    }

    @Override
    public void setDetailClickListener(View.OnClickListener onClickListener) {
        mLlSafeboxDetail.setOnClickListener(onClickListener);
    }

    public void isAllFileSelected(boolean isSelected) {
        mTvSelectAllFiles.setSelected(isSelected);
    }

    public void changeEnterSelectStatus(boolean isShowSelectFile) {
        // Entering selection mode swaps the app bar for the selection bar and shows the nav view;
        // leaving reverses all three.
        if (isShowSelectFile) {
            mAppbar.setVisibility(View.GONE);
            mRlSelectFile.setVisibility(View.VISIBLE);
            mViewOnNav.setVisibility(View.VISIBLE);
        } else {
            mAppbar.setVisibility(View.VISIBLE);
            mRlSelectFile.setVisibility(View.GONE);
            mViewOnNav.setVisibility(View.GONE);
        }
    }

    public void selectMenuAnimStart() {
        Animation mAnimStart = AnimationUtils.loadAnimation(
                getActivity(), R.anim.popshow_anim);
        // The show animation is attached and the bar made visible; selectMenuAnimEnd does the same
        // with the hide animation and GONE.
        mLlSafeboxOperation.setAnimation(mAnimStart);
        mLlSafeboxOperation.setVisibility(View.VISIBLE);
    }

    public void selectMenuAnimEnd() {
        Animation mAnimEnd = AnimationUtils.loadAnimation(
                getActivity(), R.anim.pophidden_anim);
        mLlSafeboxOperation.setAnimation(mAnimEnd);
        mLlSafeboxOperation.setVisibility(View.GONE);
    }

    public void setSelectAllFilesClickListener(View.OnClickListener listener) {
        mTvSelectAllFiles.setOnClickListener(listener);
    }

    public void setFileSelectCancelClickListener(View.OnClickListener listener) {
        mIvFileSelectCancel.setOnClickListener(listener);
    }

    public void setBtnUnable(boolean isUnable){
        // Only share and detail are dimmed to 0.4 alpha; their click listeners stay attached, and
        // decrypt and delete are unchanged.
        if (isUnable){
            mLlSafeboxShare.setAlpha(0.4f);
            mLlSafeboxDetail.setAlpha(0.4f);
        } else {
            mLlSafeboxShare.setAlpha(1.0f);
            mLlSafeboxDetail.setAlpha(1.0f);
        }
    }

    /**
     * Tells callers whether a search has been posted since the search panel was last opened.
     */
    public boolean isSearchFirst() {
        return isSearchFirst;
    }
}
