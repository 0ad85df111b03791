/*
 * Binds the albums screen's recycler view, empty-state layout and empty-state text into the
 * delegate's fields, on top of the views the parent binder binds, and clears the same fields on
 * unbind. bind runs the parent first and then looks up each id in source; createUnbinder supplies
 * the InnerUnbinder that undoes both levels.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsadex.filemanager.R;

public class FileCategoryImagesAlbumsDelegate$$ViewBinder<T extends FileCategoryImagesAlbumsDelegate> extends FileOperationCommonDelegate$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds only when the parent's bind returns an InnerUnbinder of this class, such as
    // the one createUnbinder builds.
    InnerUnbinder unbinder = ( InnerUnbinder )super.bind(finder, target, source);
    View view;
    // If source lacks the id, findRequiredView throws, and the quoted field name appears in the
    // message.
    view = finder.findRequiredView(source, R.id.rv_images_albums, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_images_albums, "field 'mRecyclerView'");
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

  protected static class InnerUnbinder<T extends FileCategoryImagesAlbumsDelegate> extends FileOperationCommonDelegate$$ViewBinder.InnerUnbinder<T> {

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are cleared first, then the three fields bound here, so the delegate keeps
      // no view references after unbind.
      super.unbind(target);
      target.mRecyclerView = null;
      target.mRlCategoryFileNoTips = null;
      target.mTvCategoryFileNoTips = null;
    }
  }
}
