/*
 * Connects the search title bar to `SearchCommonDelegate` by finding seven views by id and
 * assigning them to its fields. It also attaches debounced click handlers to the back and clear
 * buttons. The returned `InnerUnbinder` remembers those two clickable views so that `unbind` can
 * detach their listeners and null every field.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class SearchCommonDelegate$$ViewBinder<T extends com.ralsadex.filemanager.ui.delegate.SearchCommonDelegate>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // This view serves both as a field and as a click target, so it is stored on the unbinder to
    // have its listener removed later.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'activityBack'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    unbinder.ivBackView = view;
    // A debounced listener ignores rapid repeat taps, so a double tap triggers `activityBack` only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activityBack();
      }
    });
    // The search text field gets no click handler, so the unbinder does not need to keep it.
    view = finder.findRequiredView(source, R.id.et_search_text, "field 'mSearchText'");
    target.mSearchText = finder.castView(view, R.id.et_search_text, "field 'mSearchText'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mDeleteText' and method 'textDelete'");
    target.mDeleteText = finder.castView(view, R.id.iv_delete, "field 'mDeleteText'");
    unbinder.ivDeleteView = view;
    // The clear button is wired the same way as the back button, with repeat taps filtered out.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textDelete();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_center_bg, "field 'mRlSearchBar'");
    target.mRlSearchBar = finder.castView(view, R.id.rl_center_bg, "field 'mRlSearchBar'");
    view = finder.findRequiredView(source, R.id.v_divider, "field 'mSearchLine'");
    // The field is a plain `View`, so the found view is stored without a cast.
    target.mSearchLine = view;
    view = finder.findRequiredView(source, R.id.rl_title, "field 'mRelativeLayoutTitle'");
    target.mRelativeLayoutTitle = finder.castView(view, R.id.rl_title, "field 'mRelativeLayoutTitle'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
    // The caller keeps this unbinder and calls it once to release the views and listeners set
    // above.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.ralsadex.filemanager.ui.delegate.SearchCommonDelegate> implements Unbinder {
    private T target;

    /**
     * These references exist only so `unbind` can null out click listeners. They are set in
     * `bind`, so calling `unbind` without a prior `bind` would hit null here.
     */
    View ivBackView;

    View ivDeleteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because `target` is cleared after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Each listener is removed before its field is cleared, so the anonymous listeners stop
      // holding on to the target.
      ivBackView.setOnClickListener(null);
      target.iv_back = null;
      target.mSearchText = null;
      ivDeleteView.setOnClickListener(null);
      target.mDeleteText = null;
      target.mRlSearchBar = null;
      target.mSearchLine = null;
      target.mRelativeLayoutTitle = null;
      target.mTabLayout = null;
    }
  }
}
