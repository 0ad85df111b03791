/*
 * Wires FileOperationCommonDelegate's bottom action-bar fields to views found in a source by
 * resource id, and returns an unbinder that later clears them. bind fills each field in a fixed
 * order and returns the unbinder from createUnbinder, which a subclass binder can override so its
 * unbinder also clears extra fields. The unbinder works once: after nulling the fields it drops
 * its target, and a second unbind throws.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class FileOperationCommonDelegate$$ViewBinder<T extends FileOperationCommonDelegate> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from source,
    // and castView does the same if the view is not of the field's type; the two plain View fields
    // skip the cast.
    view = finder.findRequiredView(source, R.id.view_on_ll_share, "field 'mViewOnLlShare'");
    target.mViewOnLlShare = view;
    view = finder.findRequiredView(source, R.id.ll_share, "field 'mLlShare'");
    target.mLlShare = (LinearLayout) finder.castView(view, R.id.ll_share, "field 'mLlShare'");
    view = finder.findRequiredView(source, R.id.view_on_ll_encrypt, "field 'mViewOnLlEncrypt'");
    target.mViewOnLlEncrypt = view;
    view = finder.findRequiredView(source, R.id.ll_encrypt, "field 'mLlEncrypt'");
    target.mLlEncrypt = (LinearLayout) finder.castView(view, R.id.ll_encrypt, "field 'mLlEncrypt'");
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'mLlDelete'");
    target.mLlDelete = (LinearLayout) finder.castView(view, R.id.ll_delete, "field 'mLlDelete'");
    view = finder.findRequiredView(source, R.id.ll_more, "field 'mLlMore'");
    target.mLlMore = (LinearLayout) finder.castView(view, R.id.ll_more, "field 'mLlMore'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore'");
    target.mIvMore = (ImageView) finder.castView(view, R.id.iv_more, "field 'mIvMore'");
    view = finder.findRequiredView(source, R.id.ll_file_operation, "field 'mLlFileOperation'");
    ((FileOperationCommonDelegate) target).mLlFileOperation = (LinearLayout) finder.castView(view, R.id.ll_file_operation, "field 'mLlFileOperation'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return an unbinder subtype that nulls more
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FileOperationCommonDelegate> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target below marks the bindings spent, so this check turns a repeated unbind into
      // an IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * A subclass override, such as the search binder's, calls this and then clears its own fields.
     */
    protected void unbind(T target) {
      target.mViewOnLlShare = null;
      target.mLlShare = null;
      target.mViewOnLlEncrypt = null;
      target.mLlEncrypt = null;
      target.mLlDelete = null;
      target.mLlMore = null;
      target.mIvMore = null;
      ((FileOperationCommonDelegate) target).mLlFileOperation = null;
    }
  }
}
