/*
 * ButterKnife binder that fills the view fields of an AllFileSearchAadpter.ViewHolder from an item
 * view, and returns an unbinder that nulls them again. bind looks up each view by id in source and
 * casts it to the field's type. createUnbinder supplies the InnerUnbinder and can be overridden by
 * a subclass.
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

public class AllFileSearchAadpter$ViewHolder$$ViewBinder<T extends AllFileSearchAadpter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing; the quoted field name is the text used in
    // that error.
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
    view = finder.findRequiredView(source, R.id.ll_category_root, "field 'mListItemCategoryRoot'");
    target.mListItemCategoryRoot = finder.castView(view, R.id.ll_category_root, "field 'mListItemCategoryRoot'");
    // mDivider is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.v_divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.iv_file_select, "field 'mIvFileSelect'");
    target.mIvFileSelect = finder.castView(view, R.id.iv_file_select, "field 'mIvFileSelect'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AllFileSearchAadpter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: target is nulled after the first call, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field that bind set, so the holder no longer keeps references to its views.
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
