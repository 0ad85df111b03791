/*
 * Binds the two view fields of a FileCategoryDelegate to views found by id in a source, and
 * returns an unbinder that clears them again. bind looks up each required view and casts it into
 * its field. The unbinder that createUnbinder makes later sets both fields back to null, and it
 * can be used only once.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class FileCategoryDelegate$$ViewBinder<T extends FileCategoryDelegate> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_category, "field 'mRvCategory'");
    target.mRvCategory = finder.castView(view, R.id.rv_category, "field 'mRvCategory'");
    view = finder.findRequiredView(source, R.id.ll_capacity, "field 'mLlCapacity'");
    target.mLlCapacity = finder.castView(view, R.id.ll_capacity, "field 'mLlCapacity'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FileCategoryDelegate> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one released the target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRvCategory = null;
      target.mLlCapacity = null;
    }
  }
}
