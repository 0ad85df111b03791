/*
 * Binds the image-category screen's views to the fields of a FileCategoryImageViewDelegate, and
 * clears them again, on top of the common category binder. bind first lets the parent bind its own
 * views. It then looks up each view by resource id in the source and casts it to its field's type.
 * A missing view fails the lookup with a message naming the field. Unbinding also runs the
 * parent's step first and then nulls the eleven fields set here, so the target holds no view after
 * unbind.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsadex.filemanager.R;

public class FileCategoryImageViewDelegate$$ViewBinder<T extends com.ralsadex.filemanager.ui.delegate.FileCategoryImageViewDelegate> extends com.ralsadex.filemanager.ui.delegate.CategoryCommonDelegate$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The parent binds its own fields before the ones here. The cast relies on the parent
    // returning the unbinder that createUnbinder below supplies.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // Each pair of lines does the same thing: findRequiredView fails when the id is absent from
    // the source, and castView converts the view to the field's declared type, with the quoted
    // text naming the field in any error.
    view = finder.findRequiredView(source, R.id.view_pager_images, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.view_pager_images, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.ll_viewpager, "field 'mLinearViewPager'");
    target.mLinearViewPager = finder.castView(view, R.id.ll_viewpager, "field 'mLinearViewPager'");
    view = finder.findRequiredView(source, R.id.ll_search_menu, "field 'mLinearSearchMenu'");
    target.mLinearSearchMenu = finder.castView(view, R.id.ll_search_menu, "field 'mLinearSearchMenu'");
    view = finder.findRequiredView(source, R.id.rv_files, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_files, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_no_category_file, "field 'mRlCategoryFileNoTips'");
    target.mRlCategoryFileNoTips = finder.castView(view, R.id.rl_no_category_file, "field 'mRlCategoryFileNoTips'");
    view = finder.findRequiredView(source, R.id.tv_no_category_tips, "field 'mSearchNoResultTips'");
    target.mSearchNoResultTips = finder.castView(view, R.id.tv_no_category_tips, "field 'mSearchNoResultTips'");
    view = finder.findRequiredView(source, R.id.view_category_menu, "field 'mLinearCagegoryMenu'");
    target.mLinearCagegoryMenu = finder.castView(view, R.id.view_category_menu, "field 'mLinearCagegoryMenu'");
    view = finder.findRequiredView(source, R.id.rv_pop, "field 'mCategoryRv'");
    target.mCategoryRv = finder.castView(view, R.id.rv_pop, "field 'mCategoryRv'");
    view = finder.findRequiredView(source, R.id.ll_alpha_layout, "field 'mCategoryAlpha'");
    target.mCategoryAlpha = finder.castView(view, R.id.ll_alpha_layout, "field 'mCategoryAlpha'");
    // mViewOnNav is declared as a plain View, so it is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.view_on_nav, "field 'mViewOnNav'");
    target.mViewOnNav = view;
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    // Supplies the subclass unbinder, so the unbinder returned by bind also clears this class's
    // fields.
    return new InnerUnbinder<>(target);
  }

  /**
   * Extends the parent unbinder so that one unbind call releases the fields of both levels.
   */
  protected static class InnerUnbinder<T extends com.ralsadex.filemanager.ui.delegate.FileCategoryImageViewDelegate> extends com.ralsadex.filemanager.ui.delegate.CategoryCommonDelegate$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's fields are cleared first, and then the fields bound in this class.
      super.unbind(target);

      target.mViewpager = null;
      target.mTabLayout = null;
      target.mLinearViewPager = null;
      target.mLinearSearchMenu = null;
      target.mRecyclerView = null;
      target.mRlCategoryFileNoTips = null;
      target.mSearchNoResultTips = null;
      target.mLinearCagegoryMenu = null;
      target.mCategoryRv = null;
      target.mCategoryAlpha = null;
      target.mViewOnNav = null;
    }
  }
}
