/*
 * View delegate for the storage browsing screen, built on the fragment_file_storage layout.
 * initWidget sets up two RecyclerViews with linear layout managers: a vertical file list and a
 * horizontal navigation row. It also hides the arrow inside the top-level navigation view and
 * labels that view. After that, a controller attaches adapters and click listeners through the
 * setters. It toggles the bottom operation bar, the move/copy confirm bar and three content
 * states: file list, empty-storage tip and empty-search tip. initView dereferences bound fields,
 * so initWidget must run after binding. The layout-manager getter returns null and the scroll
 * methods fail until it has run.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.adapter.FileStorageFileListAdapter;
import com.ralsadex.filemanager.ui.adapter.FileStorageNavigationAdapter;
import com.ralsadex.filemanager.ui.view.widget.FileNavigationView;

/**
 * 描述: 受公共类FileOperationCommonDelegate封装
 *      向上暴露接口
 *
 */
public class FileStorageDelegate extends FileOperationCommonDelegate {

  /**
   * Looked up in initView rather than bound by the binder, so it stays null until initWidget runs.
   * setNavArrowStatus depends on it.
   */
  View mArrow;

  @BindView(R.id.file_list_recyclerview)
  RecyclerView mFileListRecyclerview;
  /**
   * Kept so the getter and scroll method work on the same manager instance that is attached to the
   * file list.
   */
  private LinearLayoutManager mFileListRecyclerviewLinearLayoutManager;

  @BindView(R.id.file_navigation_recyclerview)
  RecyclerView mFileNavigationRecyclerview;
  private LinearLayoutManager mFileNavigationRecyclerviewLinearLayoutManager;

  @BindView(R.id.fragment_storage_root)
  RelativeLayout mFragmentStorageRoot;

  @BindView(R.id.ll_file_operation)
  LinearLayout mLlFileOperation;

  @BindView(R.id.ll_top_file_navigation)
  LinearLayout mLlTopFileNavigation;

  @BindView(R.id.top_level_dir_file_navigation_view)
  FileNavigationView mTopLevelDirFileNavigationView;

  @BindView(R.id.tv_cancel)
  TextView mTvCancel;
  @BindView(R.id.tv_move_or_copy)
  TextView mTvMoveOrCopy;

  @BindView(R.id.ll_file_operation_cancel_or_confirm)
  LinearLayout mLlFileOperationCancelOrConfirm;

  @BindView(R.id.view_on_nav)
  View mViewOnNav;

  @BindView(R.id.rl_no_file_in_storage)
  RelativeLayout mRlNoFileInStorage;

  //In Category Tab, some category have no file even though user entrance the search function
  @BindView(R.id.rl_no_category_file_search)
  RelativeLayout mRlCategoryFileSearchNoTips;

  @Override public int getRootLayoutId() {
    return R.layout.fragment_file_storage;
  }

  @Override
  public void initWidget() {
    super.initWidget();

    initView();

  }


  //1. the animation of buttom FileOperation
  public void changeBottonFileOperationShowState(boolean isShow) {
    // True plays popshow_anim and shows the bar; false plays pophidden_anim and sets it to GONE.
    if(isShow) {
      selectMenuAnimStart();
    } else {
      selectMenuAnimEnd();
    }
  }

  public void selectMenuAnimStart(){
    // A fresh Animation is loaded on every call and attached before the visibility change, so it
    // plays when the bar is next drawn.
    Animation mAnimStart  = AnimationUtils.loadAnimation(getActivity(), R.anim.popshow_anim);
    mLlFileOperation.setAnimation(mAnimStart);
    mLlFileOperation.setVisibility(View.VISIBLE);
  }

  public void selectMenuAnimEnd(){
    Animation mAnimEnd = AnimationUtils.loadAnimation(getActivity(), R.anim.pophidden_anim);
    mLlFileOperation.setAnimation(mAnimEnd);
    // GONE rather than INVISIBLE, so the hidden bar also gives up its layout space.
    mLlFileOperation.setVisibility(View.GONE);
  }

  /**
   * Expects View.VISIBLE, View.INVISIBLE or View.GONE, passed straight to the confirm bar.
   */
  public void changeBottonFileOperationConfirmShowState(int showState) {
    mLlFileOperationCancelOrConfirm.setVisibility(showState);
  }

  public void setTopLevelDirFileNavigationViewListener(View.OnClickListener onClickListener) {
    mTopLevelDirFileNavigationView.setOnClickListener(onClickListener);
  }

  //2. the background of top navigation bar
  public void changeTopNavigationBackground(boolean isSelected) {
    // Selected gives #B3FFFFFF, which is white with alpha 0xB3 (179 of 255, about 70% opacity).
    // Otherwise the bar is opaque white.
    if(isSelected) {
      mLlTopFileNavigation.setBackgroundColor(Color.parseColor("#B3FFFFFF"));
    } else {
    mLlTopFileNavigation.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
    }
  }

  private void initView() {
    //topLevelDirFileNavigationView: 内存, 快捷导航栏
    mArrow = mTopLevelDirFileNavigationView.findViewById(R.id.nav_arrow);
    // The arrow starts hidden; callers reveal it later through setNavArrowStatus.
    mArrow.setVisibility(View.GONE);
    TextView mTvName;
    mTvName = (TextView) mTopLevelDirFileNavigationView.findViewById(R.id.tv_name);
    mTvName.setText(BaseApplication.getContext().getString(R.string.main_tab_storage));
    //fileList Recyclerview init
    mFileListRecyclerviewLinearLayoutManager = new LinearLayoutManager(getActivity(),
        LinearLayoutManager.VERTICAL, false);
    mFileListRecyclerview.setItemAnimator(new DefaultItemAnimator());
    mFileListRecyclerview.setLayoutManager(mFileListRecyclerviewLinearLayoutManager);

    //file navigation recyclerview init
    mFileNavigationRecyclerviewLinearLayoutManager = new LinearLayoutManager(getActivity(),
        LinearLayoutManager.HORIZONTAL, false);
    mFileNavigationRecyclerview.setItemAnimator(new DefaultItemAnimator());
    mFileNavigationRecyclerview.setLayoutManager(mFileNavigationRecyclerviewLinearLayoutManager);
  }

  public void setFileListAdapter (FileStorageFileListAdapter fileListAdapter) {
    mFileListRecyclerview.setAdapter(fileListAdapter);
  }

  public void setFileNavigationAdapter(FileStorageNavigationAdapter fileNavigationAdapter) {
    mFileNavigationRecyclerview.setAdapter(fileNavigationAdapter);
  }

  public void setNavArrowStatus(int showStatus) {
    mArrow.setVisibility(showStatus);
  }
  public void setCancelClickListener(View.OnClickListener cancelClickListener) {
    mTvCancel.setOnClickListener(cancelClickListener);
  }
  public void setMoveOrCopyClickListener(View.OnClickListener moveOrCopyClickListener) {
    mTvMoveOrCopy.setOnClickListener(moveOrCopyClickListener);
  }
  /**
   * The int overload resolves a string resource id; the String overload below sets the text as
   * given.
   */
  public void setMoveOrCopyText(int textResourceId) {
    mTvMoveOrCopy.setText(textResourceId);
  }


  public void setMoveOrCopyText(String str) {
    mTvMoveOrCopy.setText(str);
  }

  public View getStorageRootView() {
    return mFragmentStorageRoot;
  }

  public void setViewOnNavShowStatus(int showStatus) {
    mViewOnNav.setVisibility(showStatus);
  }

  public LinearLayoutManager getFileListRecyclerviewLinearLayoutManager() {
    return mFileListRecyclerviewLinearLayoutManager;
  }

  /**
   * Jumps without animation and only makes the item visible; the item is not forced to the top.
   */
  public void scroolFileListRecyclerviewToPosition(int position) {
    mFileListRecyclerviewLinearLayoutManager.scrollToPosition(position);
  }

  public void scroolFileNavigationRecyclerviewToPosition(int position) {
    mFileNavigationRecyclerviewLinearLayoutManager.scrollToPosition(position);
  }
  /**
   * Each of the four state methods sets all three content views, so the last one called alone
   * decides what shows. Here only the empty-search tip is visible.
   */
  public void setNoFileSearchTips() {
    mRlCategoryFileSearchNoTips.setVisibility(View.VISIBLE);
    mFileListRecyclerview.setVisibility(View.GONE);
    mRlNoFileInStorage.setVisibility(View.GONE);
  }
  /**
   * Ends in the same state as setHasDataStatus: list shown, both tips hidden.
   */
  public void setNoFileSearchTIpsGone() {
    mFileListRecyclerview.setVisibility(View.VISIBLE);
    mRlCategoryFileSearchNoTips.setVisibility(View.GONE);
    mRlNoFileInStorage.setVisibility(View.GONE);
  }
  /**
   * Shows only the empty-storage tip, hiding the list and the search tip.
   */
  public void setNoDataStatus() {
    Logger.i("No Files Debug setNoDataStatus()");
    mRlNoFileInStorage.setVisibility(View.VISIBLE);
    mFileListRecyclerview.setVisibility(View.GONE);
    mRlCategoryFileSearchNoTips.setVisibility(View.GONE);
  }
  public void setHasDataStatus() {
    mFileListRecyclerview.setVisibility(View.VISIBLE);
    mRlNoFileInStorage.setVisibility(View.GONE);
    mRlCategoryFileSearchNoTips.setVisibility(View.GONE);
  }
}
