/*
 * Connects the four view fields of SafeBoxImagesAdapter.ViewHolder (icon, root frame, select
 * checkbox and selection overlay) to their views in a grid cell through the ButterKnife Finder,
 * and returns an unbinder that sets those fields back to null.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class SafeBoxImagesAdapter$ViewHolder$$ViewBinder<T extends SafeBoxImagesAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each findRequiredView fails with the quoted field name when the id is missing from the cell,
    // and castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.iv_file_icon, "field 'mFileIcon'");
    target.mFileIcon = finder.castView(view, R.id.iv_file_icon, "field 'mFileIcon'");
    view = finder.findRequiredView(source, R.id.ll_category_root, "field 'mListItemCategoryRoot'");
    target.mListItemCategoryRoot = finder.castView(view, R.id.ll_category_root, "field 'mListItemCategoryRoot'");
    view = finder.findRequiredView(source, R.id.iv_file_select, "field 'mIvFileSelect'");
    target.mIvFileSelect = finder.castView(view, R.id.iv_file_select, "field 'mIvFileSelect'");
    view = finder.findRequiredView(source, R.id.ll_alpha_layout, "field 'mImagesAlpha'");
    target.mImagesAlpha = finder.castView(view, R.id.ll_alpha_layout, "field 'mImagesAlpha'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SafeBoxImagesAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: the target is dropped after the first call, so a repeat call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mFileIcon = null;
      target.mListItemCategoryRoot = null;
      target.mIvFileSelect = null;
      target.mImagesAlpha = null;
    }
  }
}
