/*
 * Binds eight views of the image category screen into FileCategoryImagesDelegate: two recycler
 * views, the title and arrow, the search menu, two empty-state panels and the empty-state text.
 * This happens after CategoryCommonDelegate's binder has bound the shared views, and unbind clears
 * the same eight fields after the parent's. It reuses the ids rv_images_all, rl_no_category_file
 * and tv_no_category_tips that the all-images binder also binds.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsadex.filemanager.R;

public class FileCategoryImagesDelegate$$ViewBinder<T extends FileCategoryImagesDelegate> extends CategoryCommonDelegate$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast depends on the parent's bind returning the InnerUnbinder that createUnbinder here
    // builds.
    InnerUnbinder unbinder = ( InnerUnbinder )super.bind(finder, target, source);
    View view;
    // Each lookup throws, naming the quoted field, if source lacks the id, so the layout must
    // contain all eight views.
    view = finder.findRequiredView(source, R.id.rv_images_all, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_images_all, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rv_images_search, "field 'mRecyclerViewSearch'");
    target.mRecyclerViewSearch = finder.castView(view, R.id.rv_images_search, "field 'mRecyclerViewSearch'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.ll_search_menu, "field 'mSearchMenu'");
    target.mSearchMenu = finder.castView(view, R.id.ll_search_menu, "field 'mSearchMenu'");
    // The search panel has its own id, so the search and main empty states can be shown
    // separately.
    view = finder.findRequiredView(source, R.id.rl_no_category_file_search, "field 'mRlCategoryFileSearchNoTips'");
    target.mRlCategoryFileSearchNoTips = finder.castView(view, R.id.rl_no_category_file_search, "field 'mRlCategoryFileSearchNoTips'");
    view = finder.findRequiredView(source, R.id.rl_no_category_file, "field 'mRlCategoryFileNoTips'");
    target.mRlCategoryFileNoTips = finder.castView(view, R.id.rl_no_category_file, "field 'mRlCategoryFileNoTips'");
    view = finder.findRequiredView(source, R.id.tv_no_category_tips, "field 'mTvCategoryFileNoTips'");
    target.mTvCategoryFileNoTips = finder.castView(view, R.id.tv_no_category_tips, "field 'mTvCategoryFileNoTips'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FileCategoryImagesDelegate> extends CategoryCommonDelegate$$ViewBinder.InnerUnbinder<T> {

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are cleared first, then these eight, so no view stays referenced after
      // unbind.
      super.unbind(target);
      target.mRecyclerView = null;
      target.mRecyclerViewSearch = null;
      target.tv_title = null;
      target.iv_arrow = null;
      target.mSearchMenu = null;
      target.mRlCategoryFileSearchNoTips = null;
      target.mRlCategoryFileNoTips = null;
      target.mTvCategoryFileNoTips = null;
    }
  }
}
