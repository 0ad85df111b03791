/*
 * Binds the delegate's category screen views to its fields, and clears those fields again when the
 * binding is released. bind first lets the parent binder attach the shared fields and build the
 * unbinder, then looks up and casts each layout id this delegate needs. The unbinder that
 * createUnbinder builds is the object bind returns. Its unbind runs the parent's cleanup and then
 * nulls every field assigned here, so a released delegate holds no views.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsadex.filemanager.R;

/**
 * Extends the parent binder so that the parent's fields are bound first and this class's fields
 * are added on top.
 */
public class FileCategoryViewDelegate$$ViewBinder<T extends FileCategoryViewDelegate> extends CategoryCommonDelegate$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent bind calls createUnbinder, which is overridden below. The cast therefore holds as
    // long as that override keeps returning this class's InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findRequiredView fails when the id is missing from the layout. The quoted field name is used
    // only in that failure message.
    view = finder.findRequiredView(source, R.id.rv_files, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_files, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_no_category_file, "field 'mRlCategoryFileNoTips'");
    target.mRlCategoryFileNoTips = finder.castView(view, R.id.rl_no_category_file, "field 'mRlCategoryFileNoTips'");
    view = finder.findRequiredView(source, R.id.tv_no_category_tips, "field 'mTvCategoryFileNoTips'");
    target.mTvCategoryFileNoTips = finder.castView(view, R.id.tv_no_category_tips, "field 'mTvCategoryFileNoTips'");
    view = finder.findRequiredView(source, R.id.rl_no_category_file_search, "field 'mRlCategoryFileSearchNoTips'");
    target.mRlCategoryFileSearchNoTips = finder.castView(view, R.id.rl_no_category_file_search, "field 'mRlCategoryFileSearchNoTips'");
    view = finder.findRequiredView(source, R.id.view_category_menu, "field 'mLinearCagegoryMenu'");
    target.mLinearCagegoryMenu = finder.castView(view, R.id.view_category_menu, "field 'mLinearCagegoryMenu'");
    view = finder.findRequiredView(source, R.id.rv_pop, "field 'mCategoryRv'");
    target.mCategoryRv = finder.castView(view, R.id.rv_pop, "field 'mCategoryRv'");
    view = finder.findRequiredView(source, R.id.ll_alpha_layout, "field 'mCategoryAlpha'");
    target.mCategoryAlpha = finder.castView(view, R.id.ll_alpha_layout, "field 'mCategoryAlpha'");
    view = finder.findRequiredView(source, R.id.ll_apps_share, "field 'mLlAppsShare'");
    target.mLlAppsShare = finder.castView(view, R.id.ll_apps_share, "field 'mLlAppsShare'");
    view = finder.findRequiredView(source, R.id.ll_apps_open, "field 'mLlAppsOpen'");
    target.mLlAppsOpen = finder.castView(view, R.id.ll_apps_open, "field 'mLlAppsOpen'");
    view = finder.findRequiredView(source, R.id.ll_apps_uninstall, "field 'mLlAppsUninstall'");
    target.mLlAppsUninstall = finder.castView(view, R.id.ll_apps_uninstall, "field 'mLlAppsUninstall'");
    view = finder.findRequiredView(source, R.id.ll_apps_detail, "field 'mLlAppsDetail'");
    target.mLlAppsDetail = finder.castView(view, R.id.ll_apps_detail, "field 'mLlAppsDetail'");
    view = finder.findRequiredView(source, R.id.ll_apps_operation, "field 'mLlAppsOperation'");
    target.mLlAppsOperation = finder.castView(view, R.id.ll_apps_operation, "field 'mLlAppsOperation'");
    // The same unbinder built by the parent is returned, so a single unbind call clears both the
    // parent's fields and these fields.
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Unbinder that knows both the parent's fields and this delegate's extra fields.
   */
  protected static class InnerUnbinder<T extends FileCategoryViewDelegate> extends CategoryCommonDelegate$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's fields are cleared first. Then the fields set in bind above are nulled in the
      // same order.
      super.unbind(target);

      target.mRecyclerView = null;
      target.mRlCategoryFileNoTips = null;
      target.mTvCategoryFileNoTips = null;
      target.mRlCategoryFileSearchNoTips = null;
      target.mLinearCagegoryMenu = null;
      target.mCategoryRv = null;
      target.mCategoryAlpha = null;
      target.mLlAppsShare = null;
      target.mLlAppsOpen = null;
      target.mLlAppsUninstall = null;
      target.mLlAppsDetail = null;
      target.mLlAppsOperation = null;
    }
  }
}
