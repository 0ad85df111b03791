/*
 * Binds the eight view fields of the album row holder to views found by id in a source, and later
 * clears them through a one-shot unbinder. bind creates the unbinder first, then asks the finder
 * for each required view and casts it to the field's type. The divider is the one view stored as a
 * plain View, without a cast. The returned unbinder keeps the target until unbind nulls every
 * field and drops its reference, after which a second call throws.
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

public class FileCategoryImagesAlbumAdapter$ViewHolder$$ViewBinder<T extends FileCategoryImagesAlbumAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup passes a field description, which the finder uses in its error when the required
    // id is absent from the source.
    view = finder.findRequiredView(source, R.id.iv_file_icon, "field 'mFileIcon'");
    target.mFileIcon = finder.castView(view, R.id.iv_file_icon, "field 'mFileIcon'");
    view = finder.findRequiredView(source, R.id.iv_images_multi, "field 'mFileShadow'");
    target.mFileShadow = finder.castView(view, R.id.iv_images_multi, "field 'mFileShadow'");
    view = finder.findRequiredView(source, R.id.tv_bucket_name, "field 'mFileName'");
    target.mFileName = finder.castView(view, R.id.tv_bucket_name, "field 'mFileName'");
    view = finder.findRequiredView(source, R.id.tv_bucket_count, "field 'mFileCount'");
    target.mFileCount = finder.castView(view, R.id.tv_bucket_count, "field 'mFileCount'");
    view = finder.findRequiredView(source, R.id.rl_bucket_root, "field 'mBucketLinearLayout'");
    target.mBucketLinearLayout = finder.castView(view, R.id.rl_bucket_root, "field 'mBucketLinearLayout'");
    view = finder.findRequiredView(source, R.id.v_divider, "field 'mDivider'");
    // mDivider is declared as View, so the found view is assigned directly with no cast step.
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'");
    target.mIvRight = finder.castView(view, R.id.iv_right, "field 'mIvRight'");
    view = finder.findRequiredView(source, R.id.iv_file_select, "field 'mIvFileSelect'");
    target.mIvFileSelect = finder.castView(view, R.id.iv_file_select, "field 'mIvFileSelect'");
    return unbinder;
  }

  /**
   * This is an overridable hook; bind calls it before any lookup and returns its result once all
   * fields are set.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FileCategoryImagesAlbumAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already run, so a repeated unbind is rejected
      // rather than silently ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must null the same eight fields that bind assigned, so the holder keeps no references
     * to the row's views.
     */
    protected void unbind(T target) {
      target.mFileIcon = null;
      target.mFileShadow = null;
      target.mFileName = null;
      target.mFileCount = null;
      target.mBucketLinearLayout = null;
      target.mDivider = null;
      target.mIvRight = null;
      target.mIvFileSelect = null;
    }
  }
}
