/*
 * Connects each view field of SafeBoxCommonAdapter.ViewHolder to its view in an
 * item_file_category_common row, and returns an unbinder that clears those fields again. bind
 * looks up each id inside source through the ButterKnife Finder, casts the view to the field's
 * type and stores it on target. The returned InnerUnbinder keeps target until unbind sets all ten
 * fields back to null.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class SafeBoxCommonAdapter$ViewHolder$$ViewBinder<T extends SafeBoxCommonAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the row, and the
    // quoted field name is the text used in that failure, so every id listed here must exist in
    // the layout.
    view = finder.findRequiredView(source, R.id.iv_file_icon, "field 'mFileIcon'");
    target.mFileIcon = finder.castView(view, R.id.iv_file_icon, "field 'mFileIcon'");
    view = finder.findRequiredView(source, R.id.tv_file_name, "field 'mFileName'");
    target.mFileName = finder.castView(view, R.id.tv_file_name, "field 'mFileName'");
    view = finder.findRequiredView(source, R.id.tv_file_size, "field 'mFileSize'");
    target.mFileSize = finder.castView(view, R.id.tv_file_size, "field 'mFileSize'");
    view = finder.findRequiredView(source, R.id.tv_file_date, "field 'mFIleDate'");
    target.mFIleDate = finder.castView(view, R.id.tv_file_date, "field 'mFIleDate'");
    view = finder.findRequiredView(source, R.id.tv_file_artist, "field 'mFileArtist'");
    target.mFileArtist = finder.castView(view, R.id.tv_file_artist, "field 'mFileArtist'");
    view = finder.findRequiredView(source, R.id.tv_file_duration, "field 'mFileDuration'");
    target.mFileDuration = finder.castView(view, R.id.tv_file_duration, "field 'mFileDuration'");
    view = finder.findRequiredView(source, R.id.tv_file_version, "field 'mFileVersion'");
    target.mFileVersion = finder.castView(view, R.id.tv_file_version, "field 'mFileVersion'");
    view = finder.findRequiredView(source, R.id.ll_category_root, "field 'mListItemCategoryRoot'");
    target.mListItemCategoryRoot = finder.castView(view, R.id.ll_category_root, "field 'mListItemCategoryRoot'");
    view = finder.findRequiredView(source, R.id.v_divider, "field 'mDivider'");
    // mDivider is declared as a plain View, so it needs no cast.
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.iv_file_select, "field 'mIvFileSelect'");
    target.mIvFileSelect = finder.castView(view, R.id.iv_file_select, "field 'mIvFileSelect'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own InnerUnbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SafeBoxCommonAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because the first call drops the target reference below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must null every field that bind assigned, so the holder keeps no views after unbinding.
     */
    protected void unbind(T target) {
      target.mFileIcon = null;
      target.mFileName = null;
      target.mFileSize = null;
      target.mFIleDate = null;
      target.mFileArtist = null;
      target.mFileDuration = null;
      target.mFileVersion = null;
      target.mListItemCategoryRoot = null;
      target.mDivider = null;
      target.mIvFileSelect = null;
    }
  }
}
