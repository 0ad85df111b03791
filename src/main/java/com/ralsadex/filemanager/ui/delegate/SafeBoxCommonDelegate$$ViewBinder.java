/*
 * Binds each safe-box view by id into SafeBoxCommonDelegate's fields and returns an unbinder that
 * nulls the same fields once. The bind and unbind steps are protected hooks, so a subclass binder
 * can extend both.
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

public class SafeBoxCommonDelegate$$ViewBinder<T extends SafeBoxCommonDelegate> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Built through createUnbinder so a subclass binder can return its own InnerUnbinder type and
    // extend unbinding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not the field's type, so a layout lacking any of these ids fails at bind time.
    view = (View) finder.findRequiredView(source, R.id.rv_files, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_files, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.rl_no_category_file, "field 'mRlCategoryFileNoTips'");
    target.mRlCategoryFileNoTips = (RelativeLayout) finder.castView(view, R.id.rl_no_category_file, "field 'mRlCategoryFileNoTips'");
    view = (View) finder.findRequiredView(source, R.id.tv_no_category_tips, "field 'mTvCategoryFileNoTips'");
    target.mTvCategoryFileNoTips = (TextView) finder.castView(view, R.id.tv_no_category_tips, "field 'mTvCategoryFileNoTips'");
    view = (View) finder.findRequiredView(source, R.id.ll_safebox_operation, "field 'mLlSafeboxOperation'");
    target.mLlSafeboxOperation = (LinearLayout) finder.castView(view, R.id.ll_safebox_operation, "field 'mLlSafeboxOperation'");
    view = (View) finder.findRequiredView(source, R.id.ll_safebox_share, "field 'mLlSafeboxShare'");
    target.mLlSafeboxShare = (LinearLayout) finder.castView(view, R.id.ll_safebox_share, "field 'mLlSafeboxShare'");
    view = (View) finder.findRequiredView(source, R.id.ll_safebox_decrypt, "field 'mLlSafeboxDecrypt'");
    target.mLlSafeboxDecrypt = (LinearLayout) finder.castView(view, R.id.ll_safebox_decrypt, "field 'mLlSafeboxDecrypt'");
    view = (View) finder.findRequiredView(source, R.id.ll_safebox_delete, "field 'mLlSafeboxDelete'");
    target.mLlSafeboxDelete = (LinearLayout) finder.castView(view, R.id.ll_safebox_delete, "field 'mLlSafeboxDelete'");
    view = (View) finder.findRequiredView(source, R.id.ll_safebox_detail, "field 'mLlSafeboxDetail'");
    target.mLlSafeboxDetail = (LinearLayout) finder.castView(view, R.id.ll_safebox_detail, "field 'mLlSafeboxDetail'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SafeBoxCommonDelegate> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Being final, the one-shot check always runs: a second call throws because target was nulled
     * after the first.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference both marks the bindings as cleared and releases the delegate.
      target = null;
    }

    /**
     * Reached only through unbind(), while target is still set; an override should call this so
     * these fields are cleared too.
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
