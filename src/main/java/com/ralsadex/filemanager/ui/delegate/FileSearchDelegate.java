/*
 * Drives the file search screen: a vertical RecyclerView of results, two empty-state panels, and a
 * selection mode. Callers push state in through the setters: an adapter, which panel to show, the
 * selected count, the select-all flag and click listeners. Entering selection mode swaps the app
 * bar for the selection bar and animates the file-operation bar in; leaving reverses this and
 * clears the select-all flag.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.adapter.AllFileSearchAadpter;

/**
 * Description: 文件搜索界面。
 * <p>
 */

public class FileSearchDelegate extends CategoryCommonDelegate {

  private static final String TAG = "FileSearchDelegate";

  @BindView(R.id.rv_files)
  RecyclerView mRecyclerView;
  @BindView(R.id.rl_no_category_file_search)
  RelativeLayout mRlCategoryFileNoTips;
  @BindView(R.id.rl_no_file_in_storage)
  RelativeLayout mRlNoFileTips;
  private LinearLayoutManager mLinearLayoutManager;

  @Override
  public int getRootLayoutId() {
    return R.layout.activity_file_search;
  }

  @Override
  public boolean useBaseLayout() {
    return true;
  }

  /**
   * super.initWidget runs first; initRecyclerView then gives the list its linear layout manager,
   * which scroolRecyclerviewToPosition later needs.
   */
  @Override
  public void initWidget() {
    super.initWidget();
    initRecyclerView();
  }

  private void initRecyclerView() {
    mLinearLayoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecyclerView.setLayoutManager(mLinearLayoutManager);
  }

  public void setAdapter(AllFileSearchAadpter adapter) {
    mRecyclerView.setAdapter(adapter);
  }

  /**
   * Shows the no-match panel instead of the list; setNoFileSearchTIpsGone undoes exactly this,
   * leaving mRlNoFileTips as it was.
   */
  public void setNoFileSearchTips() {
    mRlCategoryFileNoTips.setVisibility(View.VISIBLE);
    mRecyclerView.setVisibility(View.GONE);
  }

  public void setNoFileSearchTIpsGone() {
    mRlCategoryFileNoTips.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);
  }

  /**
   * Shows the no-files panel and hides both the no-match panel and the list.
   */
  public void setNoFileTips() {
    mRlNoFileTips.setVisibility(View.VISIBLE);
    mRlCategoryFileNoTips.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.GONE);
  }

  //*********************************************************实现文件选择相关逻辑********************************************************************
  public void onFileSelectedCountsChanged(int countOfSelected) {
    // The string resource is used as a format pattern with the count as its only argument, so a
    // pattern of "%d selected" with 3 would give "3 selected".
    String selectedCount = BaseApplication.getContext().getString(R.string.file_operation_selected);
    selectedCount = String.format(selectedCount, countOfSelected);
    mTvCountsOfSlecteFiles.setText(selectedCount);
  }

  public void isAllFileSelected(boolean selectedAll) {
    mTvSelectAllFiles.setSelected(selectedAll);
  }

  public void changeEnterSelectStatus(boolean selectable) {
    if (selectable) {//进入选择状态
      mAppbar.setVisibility(View.GONE);
      mRlSelectFile.setVisibility(View.VISIBLE);
      selectMenuAnimStart();
    } else { //退出选择状态
      mAppbar.setVisibility(View.VISIBLE);
      mRlSelectFile.setVisibility(View.GONE);
      // Leaving selection mode also clears the select-all flag, so it does not show as selected
      // when selection mode is entered again.
      isAllFileSelected(false);
      selectMenuAnimEnd();
    }
  }

  public void selectMenuAnimStart() {
    Animation mAnimStart = AnimationUtils.loadAnimation(getActivity(), R.anim.popshow_anim);
    // The animation is set before the visibility change, so it plays as the bar appears.
    mLlFileOperation.setAnimation(mAnimStart);
    mLlFileOperation.setVisibility(View.VISIBLE);
  }

  public void selectMenuAnimEnd() {
    Animation mAnimEnd = AnimationUtils.loadAnimation(getActivity(), R.anim.pophidden_anim);
    mLlFileOperation.setAnimation(mAnimEnd);
    mLlFileOperation.setVisibility(View.GONE);
  }

    /**
     * Relies on initWidget having created the layout manager; before that this throws
     * NullPointerException.
     */
    public void scroolRecyclerviewToPosition(int position) {
       mLinearLayoutManager.scrollToPosition(position);
    }

    public void setFileSelectCancelClickListener(View.OnClickListener clickListener) {
        mIvFileSelectCancel.setOnClickListener(clickListener);
    }

    public void setSelectAllFilesClickListener(View.OnClickListener clickListener) {
        mTvSelectAllFiles.setOnClickListener(clickListener);
    }

}
