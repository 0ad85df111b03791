/*
 * Connects the safe-box image screen's delegate to its layout by finding eight views by resource
 * id and storing each in a field on the target. `bind` fills every field and returns an
 * `InnerUnbinder` that holds the target. Later, `unbind` nulls those same fields so the delegate
 * no longer holds views after teardown. `bind` has to run before any delegate method that touches
 * these views.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class SafeBoxImagesDelegate$$ViewBinder<T extends com.ralsadex.filemanager.ui.delegate.SafeBoxImagesDelegate>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, so a subclass overriding `createUnbinder` can
    // supply its own clearing logic.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup is required, so a layout missing any of these ids fails here and no field is
    // left half-set. The quoted field name only appears in the error message.
    view = finder.findRequiredView(source, R.id.rv_images_all, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_images_all, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_no_category_file, "field 'mRlCategoryFileNoTips'");
    target.mRlCategoryFileNoTips = finder.castView(view, R.id.rl_no_category_file, "field 'mRlCategoryFileNoTips'");
    view = finder.findRequiredView(source, R.id.tv_no_category_tips, "field 'mTvCategoryFileNoTips'");
    target.mTvCategoryFileNoTips = finder.castView(view, R.id.tv_no_category_tips, "field 'mTvCategoryFileNoTips'");
    view = finder.findRequiredView(source, R.id.ll_safebox_operation, "field 'mLlSafeboxOperation'");
    target.mLlSafeboxOperation = finder.castView(view, R.id.ll_safebox_operation, "field 'mLlSafeboxOperation'");
    view = finder.findRequiredView(source, R.id.ll_safebox_share, "field 'mLlSafeboxShare'");
    target.mLlSafeboxShare = finder.castView(view, R.id.ll_safebox_share, "field 'mLlSafeboxShare'");
    view = finder.findRequiredView(source, R.id.ll_safebox_decrypt, "field 'mLlSafeboxDecrypt'");
    target.mLlSafeboxDecrypt = finder.castView(view, R.id.ll_safebox_decrypt, "field 'mLlSafeboxDecrypt'");
    view = finder.findRequiredView(source, R.id.ll_safebox_delete, "field 'mLlSafeboxDelete'");
    target.mLlSafeboxDelete = finder.castView(view, R.id.ll_safebox_delete, "field 'mLlSafeboxDelete'");
    view = finder.findRequiredView(source, R.id.ll_safebox_detail, "field 'mLlSafeboxDetail'");
    target.mLlSafeboxDetail = finder.castView(view, R.id.ll_safebox_detail, "field 'mLlSafeboxDetail'");
    // The same unbinder instance must later be called once to release the views stored above.
    return unbinder;
  }

  /**
   * This is a hook that subclasses can override to return an unbinder that also clears their own
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target until `unbind` is called, then drops it so a second call can be
   * detected.
   */
  protected static class InnerUnbinder<T extends com.ralsadex.filemanager.ui.delegate.SafeBoxImagesDelegate> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds `target` already null and throws, so unbinding is allowed only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling the reference here is what makes a repeated `unbind` call fail at the check above.
      target = null;
    }

    /**
     * Clears exactly the eight fields that `bind` set, and in the same order.
     */
    protected void unbind(T target) {
      target.mRecyclerView = null;
      target.mRlCategoryFileNoTips = null;
      target.mTvCategoryFileNoTips = null;
      target.mLlSafeboxOperation = null;
      target.mLlSafeboxShare = null;
      target.mLlSafeboxDecrypt = null;
      target.mLlSafeboxDelete = null;
      target.mLlSafeboxDetail = null;
    }
  }
}
