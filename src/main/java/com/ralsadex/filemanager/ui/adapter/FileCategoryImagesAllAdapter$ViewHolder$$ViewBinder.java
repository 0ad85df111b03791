/*
 * Binds the four view fields of the grid cell holder to views found by id in a source, casting
 * each to its field type, and returns a one-shot unbinder. bind creates the unbinder before any
 * lookup. A required id missing from the source makes the finder fail, naming the field in its
 * message. unbind nulls the fields and the target reference, and a second call throws.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class FileCategoryImagesAllAdapter$ViewHolder$$ViewBinder<T extends FileCategoryImagesAllAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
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
   * bind calls this overridable hook first and returns its result after the four fields are set.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FileCategoryImagesAllAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, so repeated calls are rejected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must clear the same four fields that bind set.
     */
    protected void unbind(T target) {
      target.mFileIcon = null;
      target.mListItemCategoryRoot = null;
      target.mIvFileSelect = null;
      target.mImagesAlpha = null;
    }
  }
}
