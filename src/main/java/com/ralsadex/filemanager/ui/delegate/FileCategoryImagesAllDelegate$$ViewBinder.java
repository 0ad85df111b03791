/*
 * Binds the all-images grid, the empty-state layout and its text into
 * FileCategoryImagesAllDelegate after the parent binder has bound its own views, and nulls them on
 * unbind. The grid uses id rv_images_all, while the empty-state ids are the same ones the albums
 * binder uses.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsadex.filemanager.R;

public class FileCategoryImagesAllDelegate$$ViewBinder<T extends FileCategoryImagesAllDelegate> extends FileOperationCommonDelegate$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast is valid only if the parent's bind returns the InnerUnbinder that createUnbinder
    // here produces.
    InnerUnbinder unbinder = ( InnerUnbinder )super.bind(finder, target, source);
    View view;
    // A missing id makes findRequiredView throw, with the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.rv_images_all, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_images_all, "field 'mRecyclerView'");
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

  protected static class InnerUnbinder<T extends FileCategoryImagesAllDelegate> extends FileOperationCommonDelegate$$ViewBinder.InnerUnbinder<T> {

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are cleared first, then the three declared in this delegate, leaving no view
      // references behind.
      super.unbind(target);
      target.mRecyclerView = null;
      target.mRlCategoryFileNoTips = null;
      target.mTvCategoryFileNoTips = null;
    }
  }
}
