/*
 * Binds the storage screen's views into FileStorageDelegate's package-private fields, and clears
 * them again on unbind. bind first lets the parent binder fill the fields declared in
 * FileOperationCommonDelegate. It then looks up each required view by resource id and casts it to
 * the field's type. The quoted field name passed with each lookup is the description Finder
 * reports when a view is missing or has the wrong type. The parent and child share one unbinder,
 * so a single unbind clears both sets of fields.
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
import com.ralsadex.filemanager.ui.view.widget.FileNavigationView;

public class FileStorageDelegate$$ViewBinder<T extends FileStorageDelegate>
    extends FileOperationCommonDelegate$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds only if the parent's bind obtains its unbinder from createUnbinder, which is
    // overridden below to return this nested type.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.top_level_dir_file_navigation_view,
        "field 'mTopLevelDirFileNavigationView'");
    target.mTopLevelDirFileNavigationView = (FileNavigationView) finder.castView(view, R.id.top_level_dir_file_navigation_view,
        "field 'mTopLevelDirFileNavigationView'");
    view = (View) finder.findRequiredView(source, R.id.file_navigation_recyclerview,
        "field 'mFileNavigationRecyclerview'");
    target.mFileNavigationRecyclerview = (RecyclerView) finder.castView(view, R.id.file_navigation_recyclerview,
        "field 'mFileNavigationRecyclerview'");
    view = (View) finder.findRequiredView(source, R.id.file_list_recyclerview,
        "field 'mFileListRecyclerview'");
    target.mFileListRecyclerview = (RecyclerView) finder.castView(view, R.id.file_list_recyclerview,
        "field 'mFileListRecyclerview'");
    view = (View) finder.findRequiredView(source, R.id.ll_file_operation,
        "field 'mLlFileOperation'");
    target.mLlFileOperation = (LinearLayout) finder.castView(view, R.id.ll_file_operation,
        "field 'mLlFileOperation'");
    view = (View) finder.findRequiredView(source, R.id.ll_top_file_navigation,
        "field 'mLlTopFileNavigation'");
    target.mLlTopFileNavigation = (LinearLayout) finder.castView(view, R.id.ll_top_file_navigation,
        "field 'mLlTopFileNavigation'");
    view = (View) finder.findRequiredView(source, R.id.tv_cancel,
        "field 'mTvCancel'");
    target.mTvCancel = (TextView) finder.castView(view, R.id.tv_cancel,
        "field 'mTvCancel'");
    view = (View) finder.findRequiredView(source, R.id.tv_move_or_copy,
        "field 'mTvMoveOrCopy'");
    target.mTvMoveOrCopy = (TextView) finder.castView(view, R.id.tv_move_or_copy,
        "field 'mTvMoveOrCopy'");
    view = (View) finder.findRequiredView(source, R.id.ll_file_operation_cancel_or_confirm,
        "field 'mLlFileOperationCancelOrConfirm'");
    target.mLlFileOperationCancelOrConfirm = (LinearLayout) finder.castView(view, R.id.ll_file_operation_cancel_or_confirm,
        "field 'mLlFileOperationCancelOrConfirm'");
    view = (View) finder.findRequiredView(source, R.id.fragment_storage_root,
        "field 'mFragmentStorageRoot'");
    target.mFragmentStorageRoot = (RelativeLayout) finder.castView(view, R.id.fragment_storage_root,
        "field 'mFragmentStorageRoot'");
    view = (View) finder.findRequiredView(source, R.id.view_on_nav,
        "field 'mViewOnNav'");
    // The field is declared as a plain View, so the found view is assigned without a castView
    // check.
    target.mViewOnNav = view;
    view = (View) finder.findRequiredView(source, R.id.rl_no_file_in_storage,
        "field 'mRlNoFileInStorage'");
    target.mRlNoFileInStorage = (RelativeLayout) finder.castView(view, R.id.rl_no_file_in_storage,
        "field 'mRlNoFileInStorage'");
    view = (View) finder.findRequiredView(source, R.id.rl_no_category_file_search,
        "field 'mRlCategoryFileSearchNoTips'");
    target.mRlCategoryFileSearchNoTips = (RelativeLayout) finder.castView(view, R.id.rl_no_category_file_search,
        "field 'mRlCategoryFileSearchNoTips'");
    return unbinder;
  }

  /**
   * Returning the subclass unbinder here lets the unbind step also null this class's twelve
   * fields, not only the parent's.
   */
  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Extends the parent's unbinder instead of implementing Unbinder directly, so the one-shot
   * unbind logic and the parent's field clearing are inherited.
   */
  protected static class InnerUnbinder<T extends FileStorageDelegate>
      extends FileOperationCommonDelegate$$ViewBinder.InnerUnbinder<T> {

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's fields are cleared first, then the fields bound only for the storage screen.
      super.unbind(target);

      target.mTopLevelDirFileNavigationView = null;
      target.mFileNavigationRecyclerview = null;
      target.mFileListRecyclerview = null;
      target.mLlFileOperation = null;
      target.mLlTopFileNavigation = null;
      target.mTvCancel = null;
      target.mTvMoveOrCopy = null;
      target.mLlFileOperationCancelOrConfirm = null;
      target.mFragmentStorageRoot = null;
      target.mViewOnNav = null;
      target.mRlNoFileInStorage = null;
      target.mRlCategoryFileSearchNoTips = null;
    }
  }
}
