/*
 * Connects each view of a storage list row to its field in FileStorageFileListAdapter.ViewHolder
 * by resource id, and clears them again. bind finds the six required views in source, casts each
 * to its field's type, and returns an unbinder that keeps the target. That unbinder's unbind nulls
 * the same six fields, and after that it refuses a second call.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class FileStorageFileListAdapter$ViewHolder$$ViewBinder<T extends com.ralsadex.filemanager.ui.adapter.FileStorageFileListAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Any of the six ids that is missing from the inflated layout makes findRequiredView fail with
   * the quoted field name in its message.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_file_icon, "field 'mIvFileIcon'");
    target.mIvFileIcon = (ImageView) finder.castView(view, R.id.iv_file_icon, "field 'mIvFileIcon'");
    view = finder.findRequiredView(source, R.id.tv_file_name, "field 'mTvFileName'");
    target.mTvFileName = (TextView) finder.castView(view, R.id.tv_file_name, "field 'mTvFileName'");
    view = finder.findRequiredView(source, R.id.tv_dir_contain_file_counts_or_file_size, "field 'mTvDirContainFileCountsOrFileSize'");
    target.mTvDirContainFileCountsOrFileSize = (TextView) finder.castView(view, R.id.tv_dir_contain_file_counts_or_file_size, "field 'mTvDirContainFileCountsOrFileSize'");
    view = finder.findRequiredView(source, R.id.tv_file_last_modified_time, "field 'mTvFileLastModifiedTime'");
    target.mTvFileLastModifiedTime = (TextView) finder.castView(view, R.id.tv_file_last_modified_time, "field 'mTvFileLastModifiedTime'");
    view = finder.findRequiredView(source, R.id.list_item_storage_root, "field 'mListItemStorageRoot'");
    target.mListItemStorageRoot = (RelativeLayout) finder.castView(view, R.id.list_item_storage_root, "field 'mListItemStorageRoot'");
    view = finder.findRequiredView(source, R.id.iv_file_select, "field 'mIvFileSelect'");
    // In this row the selection mark is an ImageView, not a CheckBox; the adapter drives it
    // through its selected state.
    target.mIvFileSelect = (ImageView) finder.castView(view, R.id.iv_file_select, "field 'mIvFileSelect'");
    return unbinder;
  }

  /**
   * Overriding this lets a subclass clear extra fields of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.ralsadex.filemanager.ui.adapter.FileStorageFileListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a repeated call reaches this check and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned.
     */
    protected void unbind(T target) {
      target.mIvFileIcon = null;
      target.mTvFileName = null;
      target.mTvDirContainFileCountsOrFileSize = null;
      target.mTvFileLastModifiedTime = null;
      target.mListItemStorageRoot = null;
      target.mIvFileSelect = null;
    }
  }
}
