/*
 * Connects each view of a search-result row to its field in FileSearchAdapter.ViewHolder by
 * resource id, and can later clear those fields. bind looks up the nine views inside source, casts
 * each one to its field's type, and returns an unbinder that holds the target. unbind sets the
 * same nine fields back to null. Calling unbind a second time throws, because the unbinder drops
 * its target after the first call.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class FileSearchAdapter$ViewHolder$$ViewBinder<T extends com.ralsadex.filemanager.ui.adapter.FileSearchAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * findRequiredView fails with an error that includes the given field description if the id is
   * not present in source, so the row layout must contain all nine ids.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_file_icon, "field 'mFileIcon'");
    target.mFileIcon = (ImageView) finder.castView(view, R.id.iv_file_icon, "field 'mFileIcon'");
    view = finder.findRequiredView(source, R.id.tv_file_name, "field 'mFileName'");
    target.mFileName = (TextView) finder.castView(view, R.id.tv_file_name, "field 'mFileName'");
    view = finder.findRequiredView(source, R.id.tv_file_size, "field 'mFileSize'");
    target.mFileSize = (TextView) finder.castView(view, R.id.tv_file_size, "field 'mFileSize'");
    view = finder.findRequiredView(source, R.id.tv_file_date, "field 'mFIleDate'");
    target.mFIleDate = (TextView) finder.castView(view, R.id.tv_file_date, "field 'mFIleDate'");
    view = finder.findRequiredView(source, R.id.tv_file_artist, "field 'mFileArtist'");
    target.mFileArtist = (TextView) finder.castView(view, R.id.tv_file_artist, "field 'mFileArtist'");
    view = finder.findRequiredView(source, R.id.tv_file_duration, "field 'mFileDuration'");
    target.mFileDuration = (TextView) finder.castView(view, R.id.tv_file_duration, "field 'mFileDuration'");
    view = finder.findRequiredView(source, R.id.ll_category_root, "field 'mListItemCategoryRoot'");
    target.mListItemCategoryRoot = (LinearLayout) finder.castView(view, R.id.ll_category_root, "field 'mListItemCategoryRoot'");
    view = finder.findRequiredView(source, R.id.v_divider, "field 'mDivider'");
    // mDivider is declared as a plain View, so it is assigned directly with no castView step.
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.iv_file_select, "field 'mIvFileSelect'");
    target.mIvFileSelect = (CheckBox) finder.castView(view, R.id.iv_file_select, "field 'mIvFileSelect'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder that also clears their own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.ralsadex.filemanager.ui.adapter.FileSearchAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call ends up here and throws
      // instead of running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same nine fields that bind set, so the holder no longer references the row's
     * views.
     */
    protected void unbind(T target) {
      target.mFileIcon = null;
      target.mFileName = null;
      target.mFileSize = null;
      target.mFIleDate = null;
      target.mFileArtist = null;
      target.mFileDuration = null;
      target.mListItemCategoryRoot = null;
      target.mDivider = null;
      target.mIvFileSelect = null;
    }
  }
}
