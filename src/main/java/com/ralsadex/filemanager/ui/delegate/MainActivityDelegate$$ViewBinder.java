/*
 * Binds MainActivityDelegate's view pager on top of the fields its parent binder handles, and the
 * returned unbinder clears the parent's fields first and then the pager.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.view.widget.CustomViewPager;

public class MainActivityDelegate$$ViewBinder<T extends MainActivityDelegate> extends SearchCommonDelegate$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds only if the parent's bind obtains its unbinder through createUnbinder, which
    // is overridden below to build this subclass.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    // findRequiredView and castView throw if the id is missing or the view is not a
    // CustomViewPager.
    view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewpager'");
    target.mViewpager = (CustomViewPager) finder.castView(view, R.id.view_pager, "field 'mViewpager'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MainActivityDelegate> extends SearchCommonDelegate$$ViewBinder.InnerUnbinder<T> {

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.mViewpager = null;
    }
  }
}
