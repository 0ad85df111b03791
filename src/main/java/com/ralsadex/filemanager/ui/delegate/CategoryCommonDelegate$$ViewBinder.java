/*
 * Binds CategoryCommonDelegate's title-bar views by id to its fields, after the parent binder has
 * bound its own. It sends back, title and delete clicks to the delegate's methods through
 * debouncing listeners. The clickable views are kept in InnerUnbinder, so unbind can clear their
 * listeners and then null every bound field. findRequiredView fails when an id is missing from the
 * layout, and its string names the field in that error.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsadex.filemanager.R;

/**
 * Binds the category title and search views and connects back, clear, and the title's drop-down.
 */
public class CategoryCommonDelegate$$ViewBinder<T extends CategoryCommonDelegate> extends FileOperationCommonDelegate$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast relies on createUnbinder below returning this class's InnerUnbinder.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'activityBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    unbinder.ivBackView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // calls activityBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activityBack();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_category_title, "field 'mLlCategoryTitle' and method 'showCategoryMenu'");
    target.mLlCategoryTitle = finder.castView(view, R.id.ll_category_title, "field 'mLlCategoryTitle'");
    unbinder.llCategoryTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCategoryMenu();
      }
    });
    // The title, arrow, search bar and search text have no click handler, so they are not stored
    // in the unbinder.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'");
    target.mIvArrow = finder.castView(view, R.id.iv_arrow, "field 'mIvArrow'");
    view = finder.findRequiredView(source, R.id.rl_center_bg, "field 'mRlSearchBar'");
    target.mRlSearchBar = finder.castView(view, R.id.rl_center_bg, "field 'mRlSearchBar'");
    view = finder.findRequiredView(source, R.id.et_search_text, "field 'mSearchText'");
    target.mSearchText = finder.castView(view, R.id.et_search_text, "field 'mSearchText'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mDeleteText' and method 'textDelete'");
    target.mDeleteText = finder.castView(view, R.id.iv_delete, "field 'mDeleteText'");
    unbinder.ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textDelete();
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds only the three views that got click listeners, so unbind can clear those listeners.
   */
  protected static class InnerUnbinder<T extends CategoryCommonDelegate> extends FileOperationCommonDelegate$$ViewBinder.InnerUnbinder<T> {
    View ivBackView;

    View llCategoryTitleView;

    View ivDeleteView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's fields are released first. Here each listener is cleared before its field is
      // nulled.
      super.unbind(target);
      ivBackView.setOnClickListener(null);
      target.mIvBack = null;
      llCategoryTitleView.setOnClickListener(null);
      target.mLlCategoryTitle = null;
      target.mTvTitle = null;
      target.mIvArrow = null;
      target.mRlSearchBar = null;
      target.mSearchText = null;
      ivDeleteView.setOnClickListener(null);
      target.mDeleteText = null;
    }
  }
}
