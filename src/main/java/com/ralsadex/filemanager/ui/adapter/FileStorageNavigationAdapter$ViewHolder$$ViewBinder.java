/*
 * Holds the three view bindings for a FileStorageNavigationAdapter.ViewHolder: bind looks up the
 * name text, row root and arrow views by id, casts them and stores them in the holder's fields,
 * then returns an Unbinder that clears those same fields. Unbinding works only once per bind.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class FileStorageNavigationAdapter$ViewHolder$$ViewBinder<T extends FileStorageNavigationAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, so subclasses can swap it through createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the row layout, and the quoted field name
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.nav_arrow, "field 'mNavArrow'");
    target.mNavArrow = finder.castView(view, R.id.nav_arrow, "field 'mNavArrow'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FileStorageNavigationAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the three fields that bind set, so the holder keeps no view references after
     * unbinding.
     */
    protected void unbind(T target) {
      target.mTvName = null;
      target.mRoot = null;
      target.mNavArrow = null;
    }
  }
}
