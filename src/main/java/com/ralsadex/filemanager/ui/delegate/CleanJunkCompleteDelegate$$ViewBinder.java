/*
 * Connects a CleanJunkCompleteDelegate's fields to the views in its layout and wires its two click
 * handlers, using ButterKnife's Finder to find each required view in the source and cast it to the
 * field's type. bind returns an InnerUnbinder that holds the two clickable views, so that unbind
 * can later remove their listeners and set every bound field on the target back to null. Unbinding
 * works once; a second call throws because the unbinder has already dropped its target.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class CleanJunkCompleteDelegate$$ViewBinder<T extends CleanJunkCompleteDelegate> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // The description names both the field and the click method, so an error about a missing view
    // points to both.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'activityBack'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // Stored here because unbind removes this listener through the view, after the target's own
    // field has been cleared.
    unbinder.ivBackView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap calls
    // activityBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activityBack();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.tv_clean_size, "field 'tvCLeanJunkSize'");
    target.tvCLeanJunkSize = finder.castView(view, R.id.tv_clean_size, "field 'tvCLeanJunkSize'");
    view = finder.findRequiredView(source, R.id.tv_clean_unit, "field 'tvCLeanJunkUnit'");
    target.tvCLeanJunkUnit = finder.castView(view, R.id.tv_clean_unit, "field 'tvCLeanJunkUnit'");
    view = finder.findRequiredView(source, R.id.btn_protect_new, "field 'btnForwardSafebox' and method 'forwardToSafebox'");
    target.btnForwardSafebox = finder.castView(view, R.id.btn_protect_new, "field 'btnForwardSafebox'");
    // Kept for the same reason as ivBackView: unbind needs it to clear the click listener.
    unbinder.btnForwardSafeboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forwardToSafebox();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_text_right, "field 'llCleanUnitInfo'");
    target.llCleanUnitInfo = finder.castView(view, R.id.ll_text_right, "field 'llCleanUnitInfo'");
    view = finder.findRequiredView(source, R.id.ll_no_junk, "field 'llCleanNoJunkInfo'");
    target.llCleanNoJunkInfo = finder.castView(view, R.id.ll_no_junk, "field 'llCleanNoJunkInfo'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own unbinder type; bind always goes through it.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CleanJunkCompleteDelegate> implements Unbinder {
    private T target;

    View ivBackView;

    View btnForwardSafeboxView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeated call fails instead of clearing the
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views rather than the target's fields, so this
     * order stays valid whichever field is cleared first.
     */
    protected void unbind(T target) {
      target.tv_title = null;
      ivBackView.setOnClickListener(null);
      target.iv_back = null;
      target.iv_arrow = null;
      target.tvCLeanJunkSize = null;
      target.tvCLeanJunkUnit = null;
      btnForwardSafeboxView.setOnClickListener(null);
      target.btnForwardSafebox = null;
      target.llCleanUnitInfo = null;
      target.llCleanNoJunkInfo = null;
    }
  }
}
