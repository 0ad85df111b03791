/*
 * Extends the category screen's binder to also bind FileSearchDelegate's result list and its two
 * empty-state panels, and to clear them again on unbind.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsadex.filemanager.R;

public class FileSearchDelegate$$ViewBinder<T extends FileSearchDelegate> extends CategoryCommonDelegate$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The parent's fields are bound first; the cast expects the unbinder made by this class's
    // createUnbinder override.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rv_files, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_files, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_no_category_file_search, "field 'mRlCategoryFileNoTips'");
    target.mRlCategoryFileNoTips = (RelativeLayout) finder.castView(view, R.id.rl_no_category_file_search, "field 'mRlCategoryFileNoTips'");
    view = finder.findRequiredView(source, R.id.rl_no_file_in_storage, "field 'mRlNoFileTips'");
    target.mRlNoFileTips = (RelativeLayout) finder.castView(view, R.id.rl_no_file_in_storage, "field 'mRlNoFileTips'");
    return unbinder;
  }

  /**
   * Returns this class's unbinder so unbind also clears the three search fields.
   */
  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FileSearchDelegate> extends CategoryCommonDelegate$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are cleared first, then the three added here.
      super.unbind(target);
      target.mRecyclerView = null;
      target.mRlCategoryFileNoTips = null;
      target.mRlNoFileTips = null;
    }
  }
}
