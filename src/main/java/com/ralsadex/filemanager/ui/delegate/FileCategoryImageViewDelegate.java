/*
 * Runs the view layer of the image-category screen. That covers a two-page pager of all images and
 * albums with fixed tabs, a search panel with its result list, a category grid that drops down
 * over a dimming layer, and the swap into selection mode. It extends CategoryCommonDelegate,
 * overrides its menu, sort, refresh and recovery hooks, and uses inherited state such as index,
 * isSearch and popupWindow. Menu choices become events posted on RxBusHelper, sent to the images
 * or albums page depending on the pager's current item. The category menu's open state lives in
 * isShow, and choosing a category only navigates once the hide animation ends.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.logic.model.events.CategoryChangeAction;
import com.ralsadex.filemanager.logic.model.events.ImageAllSelectedAction;
import com.ralsadex.filemanager.logic.model.events.ImageAlumSelectedAction;
import com.ralsadex.filemanager.logic.model.filecategory.SDCardInfo;
import com.ralsadex.filemanager.ui.activity.FileCategoryViewActivity;
import com.ralsadex.filemanager.ui.activity.SafeBoxActivity;
import com.ralsadex.filemanager.ui.adapter.FileSearchAdapter;
import com.ralsadex.filemanager.ui.adapter.PopupWindowCategoryAdapter;
import com.ralsadex.filemanager.ui.adapter.PopupWindowMenuAdapter;
import com.ralsadex.filemanager.ui.view.widget.CustomViewPager;
import com.ralsadex.filemanager.utils.BackpressedUtil;

import java.util.HashMap;
import java.util.Map;

public class FileCategoryImageViewDelegate extends CategoryCommonDelegate{

    @BindView(R.id.view_pager_images)
    CustomViewPager mViewpager;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.ll_viewpager)
    LinearLayout mLinearViewPager;
    @BindView(R.id.ll_search_menu)
    LinearLayout mLinearSearchMenu;
    @BindView(R.id.rv_files)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_no_category_file)
    RelativeLayout mRlCategoryFileNoTips;
    @BindView(R.id.tv_no_category_tips)
    TextView mSearchNoResultTips;
    @BindView(R.id.view_category_menu)
    LinearLayout mLinearCagegoryMenu;
    @BindView(R.id.rv_pop)
    RecyclerView mCategoryRv;
    @BindView(R.id.ll_alpha_layout)
    LinearLayout mCategoryAlpha;
    @BindView(R.id.view_on_nav)
    View mViewOnNav;

    /**
     * Pager positions compared against getCurrentItem. Any position other than THE_IMAGES_PAGE is
     * treated as the albums page.
     */
    public static final int THE_IMAGES_PAGE = 0;
    public static final int THE_ALUM_PAGE = 1;

    /**
     * Whether the category drop-down is open. It is set only by performShowMenu and
     * performHideMenu.
     */
    private boolean isShow = false;
    /**
     * Set to false when selection mode is entered from the menu; other code sets and reads it
     * through the accessors below.
     */
    private boolean isSelectedSearch = false;
    /**
     * Maps a pager position (0 or 1) to the sort index last applied on that page, so each page
     * keeps its own sort choice.
     */
    public Map<Integer , Integer> sortIndex;

    /**
     * Cleared whenever search is opened from the overflow menu; other code sets and reads it
     * through the accessors.
     */
    private boolean isSearchFirst = false;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_category_images;
    }

    @Override
    public boolean useBaseLayout() {
        return true;
    }

    /**
     * The super call runs first, so inherited widgets are ready. initSortIndex runs last and
     * copies the inherited index into both pages.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        setTabLayoutMode();
        setMenuAdapter();
        initRecyclerView();
        initCategoryMenu();
        initSortIndex();
    }

    /**
     * Both pages start with the same sort index. For example, if index is 2, the map becomes {0:2,
     * 1:2}.
     */
    private void initSortIndex() {
        sortIndex = new HashMap<>();
        sortIndex.put(0,index);
        sortIndex.put(1,index);
    }

    /**
     * menuPosition is a category string resource id, not a list position. Any category other than
     * images or safebox starts FileCategoryViewActivity with that id and finishes this activity
     * after 100 ms. Safebox launches SafeBoxActivity. Images does nothing, since this screen
     * already shows it.
     */
    @Override
    protected void setPopChange(int menuPosition) {
        if(menuPosition != R.string.category_image && menuPosition != R.string.category_safebox){
            Intent intent = new Intent(getActivity(), FileCategoryViewActivity.class);
            intent.putExtra("category",menuPosition);
            Logger.i("Scroll Debug FileCategoryImageViewDelegate    BackpressedUtil.delayFinishActivity(getActivity(), 100)");
            BackpressedUtil.delayFinishActivity(getActivity(), 100L);
            BackpressedUtil.startActivity(intent);
        }else if (menuPosition == R.string.category_safebox) {
            SafeBoxActivity.launch(getActivity());
        }
    }

    public void setViewPagerAdapter(FragmentPagerAdapter adapter){
        // An offscreen limit of 2 keeps both pages of a two-page adapter alive while the other one
        // is showing.
        mViewpager.setOffscreenPageLimit(2);
        mViewpager.setAdapter(adapter);
    }

    public int getViewPagePosition() {
        return mViewpager.getCurrentItem();
    }

    /**
     * The tabs are built from the pager's adapter, so this belongs after setViewPagerAdapter.
     */
    public void setupWithViewPager(){
        mTabLayout.setupWithViewPager(mViewpager);
    }

    public void setTabLayoutMode(){
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
    public void showTabLayout(){
        mTabLayout.setVisibility(View.VISIBLE);
    }
    public void hideTabLayout(){
        mTabLayout.setVisibility(View.GONE);
    }

    public void setSelectedSearch(boolean isSelectedSearch) {

        this.isSelectedSearch = isSelectedSearch;
    }

    public boolean isSelectedSearch() {
        return isSelectedSearch;
    }

    public void setViewPagerListener(ViewPager.OnPageChangeListener listener){
        mViewpager.addOnPageChangeListener(listener);
    }

    /**
     * Swiping and tab clicks are toggled together, so neither one can change the page while the
     * other is locked.
     */
    public void setViewPagerCanScroll(boolean seted){
        mViewpager.setCanScroll(seted);
        mTabLayout.setClickable(seted);
    }

    /**
     * Builds the overflow menu from two resource arrays, one of labels and one of icons, and
     * passes it to the inherited setMenuAdapter overload.
     */
    private void setMenuAdapter(){
        TypedArray mListText = getActivity().getResources().obtainTypedArray(R.array.menu_res_text_in_category_detail);
        TypedArray mListIcon = getActivity().getResources().obtainTypedArray(R.array.menu_res_icon_in_category_detail);
        PopupWindowMenuAdapter popupWindowMenuAdapter = new PopupWindowMenuAdapter(getActivity() , mListText , mListIcon);
        setMenuAdapter(popupWindowMenuAdapter);
    }

    /**
     * Menu positions are 0 search, 1 sort, 2 refresh and 3 select; any other position is ignored.
     * Each handled choice also sends its analytics event.
     */
    @Override
    protected void doMenuItem(int position) {
        switch (position){
            case 0:
                // Entering search resets isSearchFirst and posts a search data-change event. It
                // then swaps the pager area for the search panel before animating it in.
                setSearch(true);
                isSearchFirst = false;
                CategoryChangeAction mSelectedNumAction = new CategoryChangeAction("action_category_data_change");
                mSelectedNumAction.setActionType("action_category_search_data_change");
                RxBusHelper.get().post("action_category_data_change",mSelectedNumAction);
                mLinearViewPager.setVisibility(View.GONE);
                mLinearSearchMenu.setVisibility(View.VISIBLE);
                setStartAnimation();
                getTracker().send(AnalyticsParams.mTrackerMoreMenuSearch);
                break;
            case 1:
                // Opens the inherited sort window and lets the parent mark the sort option that
                // cannot be chosen.
                showFileSortWindow();
                setSortTypeUnable();
                getTracker().send(AnalyticsParams.mTrackerMoreMenuSort);
                break;
            case 2:
                // After the refresh request, index is reset to the last entry of sort_res_text.
                // For example, 4 entries give index 3. sortIndex is left as it was. The TypedArray
                // is recycled once its length has been read.
                refreshCategoryFile();
                TypedArray sortText = getActivity().getResources().obtainTypedArray(R.array.sort_res_text);
                index =  sortText.length()-1;
                sortText.recycle();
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

    /**
     * Closes an open category menu without navigating to another category.
     */
    @Override
    protected void switchView() {
        if(isShow){
            performHideMenu(false , 0);
        }
    }

    private void refreshCategoryFile(){
        // This local index is the pager position and hides the inherited sort field of the same
        // name.
        int index = getViewPagePosition();
        if(index == THE_IMAGES_PAGE){
            ImageAllSelectedAction mShowSelectedViewAction = new ImageAllSelectedAction("action_category_images_operation");
            mShowSelectedViewAction.setActionType("action_category_images_refresh");
            RxBusHelper.get().post("action_category_images_operation",mShowSelectedViewAction);
        }else{
            ImageAlumSelectedAction mShowSelectedViewAction = new ImageAlumSelectedAction("action_category_alum_operation");
            mShowSelectedViewAction.setActionType("action_category_alum_refresh");
            RxBusHelper.get().post("action_category_alum_operation",mShowSelectedViewAction);
        }
    }

    /**
     * Clears isSelectedSearch before asking the current page to enter selection mode.
     */
    private void selectedCategoryFile(){
        int index = getViewPagePosition();
        setSelectedSearch(false);
        if(index == THE_IMAGES_PAGE){
            ImageAllSelectedAction mShowSelectedViewAction = new ImageAllSelectedAction("action_category_images_operation");
            mShowSelectedViewAction.setActionType("action_category_images_select");
            RxBusHelper.get().post("action_category_images_operation",mShowSelectedViewAction);
        }else{
            ImageAlumSelectedAction mShowSelectedViewAction = new ImageAlumSelectedAction("action_category_alum_operation");
            mShowSelectedViewAction.setActionType("action_category_alum_select");
            RxBusHelper.get().post("action_category_alum_operation",mShowSelectedViewAction);
        }
    }

    /**
     * Stores the inherited index, not sortItemIndex, under the current page, and then posts
     * sortItemIndex in the event. For example, on the albums page with index 2, entry 1 becomes 2.
     */
    @Override
    protected void refreshFileCategory(int sortItemIndex){

        int position = getViewPagePosition();
        sortIndex.put(position,index);
        if(position == THE_IMAGES_PAGE){
            ImageAllSelectedAction mShowSelectedViewAction = new ImageAllSelectedAction("action_category_images_operation");
            mShowSelectedViewAction.setActionType("action_category_images_sort");
            mShowSelectedViewAction.setSortType(sortItemIndex);
            RxBusHelper.get().post("action_category_images_operation",mShowSelectedViewAction);
        }else{
            ImageAlumSelectedAction mShowSelectedViewAction = new ImageAlumSelectedAction("action_category_alum_operation");
            mShowSelectedViewAction.setActionType("action_category_alum_sort");
            mShowSelectedViewAction.setSortType(sortItemIndex);
            RxBusHelper.get().post("action_category_alum_operation",mShowSelectedViewAction);
        }
    }

    /**
     * Shows the given message in place of the search result list; setNoFileSearchTIpsGone reverses
     * this.
     */
    public void setNoFileSearchTips(int resource){
        mSearchNoResultTips.setText(resource);
        mRlCategoryFileNoTips.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public void setNoFileSearchTIpsGone(){
        mRlCategoryFileNoTips.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Restoring the view means leaving search, which brings the pager back.
     */
    @Override
    protected void recoverView() {
        cancelSearchMenu();
    }

    /**
     * Clears the inherited isSearch flag as well as swapping the panels back.
     */
    public void cancelSearchMenu(){
        isSearch = false;
        mLinearViewPager.setVisibility(View.VISIBLE);
        mLinearSearchMenu.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void setAdapter(FileSearchAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Sets up the category grid with 4 columns. Tapping an item navigates once the hide animation
     * ends. Tapping the dimming layer only closes the menu.
     */
    private void initCategoryMenu(){
        mCategoryRv.setItemAnimator(new DefaultItemAnimator());
        mCategoryRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        PopupWindowCategoryAdapter adapter = new PopupWindowCategoryAdapter(getActivity());
        mCategoryRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new PopupWindowCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Turns the grid position into a category string id. setPopChange compares that id
                // against R.string values.
                final int menuPosition = SDCardInfo.sCategoryFileNameResIds[position];
                setArrowDown();
                performHideMenu(true , menuPosition);
            }
        });
        mCategoryAlpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performHideMenu(false , 0);
            }
        });

    }

    /**
     * Toggles the category drop-down according to isShow.
     */
    @Override
    protected void showCategoryMenu(){
        if(!isShow){
            performShowMenu();
        }else {
            performHideMenu(false , 0);
        }

    }

    /**
     * Points the arrow up, marks the menu open, and plays the slide-in while making the menu and
     * the dimming layer visible.
     */
    private void performShowMenu(){
        setArrowUp();
        isShow = true;
        Animation animShow = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
        mLinearCagegoryMenu.startAnimation(animShow);
        mLinearCagegoryMenu.setVisibility(View.VISIBLE);
        mCategoryAlpha.setVisibility(View.VISIBLE);
    }

    /**
     * The menu and the dimming layer are hidden at once. When isLoading is true, setPopChange runs
     * only from onAnimationEnd, so navigation waits for the slide-out. When isLoading is false,
     * the menu just closes.
     */
    private void performHideMenu(final boolean isLoading,final int menuPosition){
        setArrowDown();
        isShow = false;
        Animation animHide = AnimationUtils.loadAnimation(getActivity(),  R.anim.push_up_out);
        mLinearCagegoryMenu.startAnimation(animHide);
        mLinearCagegoryMenu.setVisibility(View.GONE);
        mCategoryAlpha.setVisibility(View.GONE);
        animHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(isLoading){
                    setPopChange(menuPosition);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Fills the selected-count string resource with the count. For example, 3 is formatted into
     * that string's placeholder.
     */
    public void onFileSelectedCountsChanged(int newFileSelectedCounts){
        String selected = BaseApplication.getContext().getString(R.string.file_operation_selected);
        selected = String.format(selected , newFileSelectedCounts);

        mTvCountsOfSlecteFiles.setText(selected);
    }

    /**
     * Exposes the overflow popup held by the parent class.
     */
    public PopupWindow getPopWindowForMore(){
        return popupWindow;
    }

    public void isAllFileSelected(boolean isAllselected){
        mTvSelectAllFiles.setSelected(isAllselected);
    }

    /**
     * Selection mode hides the app bar and shows the selection bar and mViewOnNav; leaving it
     * reverses all three.
     */
    public void changeEnterSelectStatus(boolean isEnterSelectStatus){
        if (isEnterSelectStatus) {
            mAppbar.setVisibility(View.GONE);
            mRlSelectFile.setVisibility(View.VISIBLE);
            mViewOnNav.setVisibility(View.VISIBLE);
        } else {
            mAppbar.setVisibility(View.VISIBLE);
            mRlSelectFile.setVisibility(View.GONE);
            mViewOnNav.setVisibility(View.GONE);
        }
    }

    /**
     * setAttaches the animation with setAnimation rather than starting it, so it plays as the
     * operation bar is drawn after becoming visible.
     */
    public void selectMenuAnimStart(){

        Animation mAnimStart = AnimationUtils.loadAnimation(getActivity(), R.anim.popshow_anim);
        mLlFileOperation.setAnimation(mAnimStart);
        mLlFileOperation.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches the hide animation in the same way and then removes the operation bar.
     */
    public void selectMenuAnimEnd(){

        Animation mAnimEnd = AnimationUtils.loadAnimation(getActivity(), R.anim.pophidden_anim);
        mLlFileOperation.setAnimation(mAnimEnd);
        mLlFileOperation.setVisibility(View.GONE);
    }

    /**
     * Both click listeners are set on views that come from the parent class.
     */
    public void setSelectAllFilesClickListener(View.OnClickListener onClickListener){
        mTvSelectAllFiles.setOnClickListener(onClickListener);
    }

    public void setFileSelectCancelClickListener(View.OnClickListener onClickListener){
        mIvFileSelectCancel.setOnClickListener(onClickListener);
    }

    /**
     * Read by other code to check whether search was opened first; the flag is reset when search
     * starts from the menu.
     */
    public boolean isSearchFirst() {
        return isSearchFirst;
    }

    public void setSearchFirst(boolean searchFirst) {
        isSearchFirst = searchFirst;
    }
}
