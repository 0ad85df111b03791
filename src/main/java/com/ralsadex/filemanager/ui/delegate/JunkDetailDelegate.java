/*
 * View delegate for the junk-cleaning detail screen. It uses the activity_junk_detail layout, asks
 * for the base layout and supplies its own title layout. initWidget hides the inherited
 * more-actions button and the title arrow, and sets the title to the clean-complete string. A
 * controller then fills the size texts, enables or dims the clean button, and wires the sticky
 * expandable list. That wiring covers the header view, adapter, group clicks, header updates and
 * scroll callbacks.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.adapter.MyExpandableListAdapter;
import com.ralsadex.filemanager.ui.view.ObservableScrollViewCallbacks;
import com.ralsadex.filemanager.ui.view.widget.StickyObservableExpandListView;

public class JunkDetailDelegate extends AppDelegate {

  @BindView(R.id.tv_total_clean_size)
  TextView mTvTotalCleanSize;
  @BindView(R.id.tv_total_clean_size_unit)
  TextView mTvTotalCleanSizeUnit;
  @BindView(R.id.btn_clean)
  TextView mBtnClean;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.iv_arrow)
  ImageView mIvArrow;
  @BindView(R.id.iv_back)
  RelativeLayout mIvBack;
  @BindView(R.id.tv_total_junk_size)
  TextView mTvTotalJunkSize;
  @BindView(R.id.sticky_observable_expandable_listView)
  StickyObservableExpandListView mListView;

  @Override public int getRootLayoutId() {
    return R.layout.activity_junk_detail;
  }

  @Override public boolean useBaseLayout() {
    return true;
  }

  @Override
  protected void initToolBar() {
    super.initToolBar();

  }


  @Override
  protected int getCustomTitleLayoutId() {
    return R.layout.activity_category_title_layout;
  }

  public void setBackClickListener(View.OnClickListener backClickListener) {
    mIvBack.setOnClickListener(backClickListener);
  }

  @Override
  public void initWidget() {

    initOtherView();

  }

  private void initOtherView() {
    // mBtnActionMore is inherited from AppDelegate; this screen offers no extra actions, so it is
    // hidden.
    mBtnActionMore.setVisibility(View.GONE);
    mIvArrow.setVisibility(View.GONE);
    mTvTitle.setText(R.string.junk_clean_complete);


  }

  /**
   * Needs an array of at least two elements: index 0 is the number and index 1 the unit. For
   * example, {"12.5", "MB"} fills both views; a shorter array throws
   * ArrayIndexOutOfBoundsException.
   */
  public void setCleanSizeAndUnit(String[] value) {
    mTvTotalCleanSize.setText(value[0]);
    mTvTotalCleanSizeUnit.setText(value[1]);
  }

  public void setCleanClickListener(View.OnClickListener cleanClickListener) {
    mBtnClean.setOnClickListener(cleanClickListener);
  }

  /**
   * Alpha 1 versus 0.3 dims the button visually, and setEnabled makes the disabled state ignore
   * clicks as well.
   */
  public void changeCleanButtonStatus(boolean isActive) {
    if(isActive) {
      mBtnClean.setAlpha(1);
    } else {
      mBtnClean.setAlpha(0.3f);
    }
    mBtnClean.setEnabled(isActive);
  }

  public void setOnHeaderUpdateListener(StickyObservableExpandListView.OnHeaderUpdateListener onHeaderUpdateListener) {
    mListView.setOnHeaderUpdateListener(onHeaderUpdateListener);
  }

  /**
   * On older Android releases, ListView requires header views to be added before setAdapter, so
   * call this first.
   */
  public void addFakeListViewHeader(View headerView) {
    mListView.addHeaderView(headerView);
  }

  public void setAdapter(MyExpandableListAdapter mAdapter) {
    mListView.setAdapter(mAdapter);

  }


  public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener onGroupClickListener) {
    mListView.setOnGroupClickListener(onGroupClickListener);
  }

  public StickyObservableExpandListView getListView() {
    return mListView;
  }

  /**
   * Scroll events of the sticky list are forwarded to the given callbacks.
   */
  public void setScrollViewCallbacks(ObservableScrollViewCallbacks scrollViewCallbacks) {
    mListView.setScrollViewCallbacks(scrollViewCallbacks);
  }

  public void setTotalJunkSize(String value) {
    mTvTotalJunkSize.setText(value);

  }
}
