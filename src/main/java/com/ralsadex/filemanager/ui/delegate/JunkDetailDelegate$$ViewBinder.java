/*
 * Binds the junk-detail screen's eight views into JunkDetailDelegate's fields and returns an
 * unbinder that clears them. Unlike the storage binder, it has no parent binder. bind creates the
 * unbinder, then finds and type-checks each view by resource id. The unbinder holds the target
 * until unbind, nulls every bound field, then drops its reference. Any later unbind call throws.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.view.widget.StickyObservableExpandListView;

public class JunkDetailDelegate$$ViewBinder<T extends JunkDetailDelegate> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder comes from an overridable factory, so a subclass binder can substitute its own
    // unbinder type. FileStorageDelegate's binder does the same with its parent.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_total_clean_size,
        "field 'mTvTotalCleanSize'");
    target.mTvTotalCleanSize = (TextView) finder.castView(view, R.id.tv_total_clean_size,
        "field 'mTvTotalCleanSize'");
    view = (View) finder.findRequiredView(source, R.id.tv_total_clean_size_unit,
        "field 'mTvTotalCleanSizeUnit'");
    target.mTvTotalCleanSizeUnit = (TextView) finder.castView(view, R.id.tv_total_clean_size_unit,
        "field 'mTvTotalCleanSizeUnit'");
    view = (View) finder.findRequiredView(source, R.id.btn_clean,
        "field 'mBtnClean'");
    target.mBtnClean = (TextView) finder.castView(view, R.id.btn_clean,
        "field 'mBtnClean'");
    view = (View) finder.findRequiredView(source, R.id.tv_title,
        "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title,
        "field 'mTvTitle'");
    view = (View) finder.findRequiredView(source, R.id.iv_arrow,
        "field 'mIvArrow'");
    target.mIvArrow = (ImageView) finder.castView(view, R.id.iv_arrow,
        "field 'mIvArrow'");
    view = (View) finder.findRequiredView(source, R.id.iv_back,
        "field 'mIvBack'");
    // castView checks this view against RelativeLayout, so the layout must declare iv_back as a
    // RelativeLayout or a subclass of it.
    target.mIvBack = (RelativeLayout) finder.castView(view, R.id.iv_back,
        "field 'mIvBack'");
    view = (View) finder.findRequiredView(source, R.id.tv_total_junk_size,
        "field 'mTvTotalJunkSize'");
    target.mTvTotalJunkSize = (TextView) finder.castView(view, R.id.tv_total_junk_size,
        "field 'mTvTotalJunkSize'");
    view = (View) finder.findRequiredView(source, R.id.sticky_observable_expandable_listView,
        "field 'mListView'");
    target.mListView = (StickyObservableExpandListView) finder.castView(view, R.id.sticky_observable_expandable_listView,
        "field 'mListView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends JunkDetailDelegate> implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null afterwards marks the bindings as
     * cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Makes unbind one-shot: a second call fails here instead of touching a released delegate.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference keeps the unbinder from holding the delegate after its views are
      // cleared.
      target = null;
    }

    /**
     * A subclass can override this hook to clear its own fields, calling super to keep these
     * cleared too.
     */
    protected void unbind(T target) {
      target.mTvTotalCleanSize = null;
      target.mTvTotalCleanSizeUnit = null;
      target.mBtnClean = null;
      target.mTvTitle = null;
      target.mIvArrow = null;
      target.mIvBack = null;
      target.mTvTotalJunkSize = null;
      target.mListView = null;
    }
  }
}
