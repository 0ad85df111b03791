/*
 * Binds the three views of a category popup row to a holder's fields and returns an unbinder that
 * clears them again. bind looks up each required view in the source by id, casts it to the field's
 * type and stores it. The returned InnerUnbinder keeps the holder until unbind is called once.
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

public class PopupWindowCategoryAdapter$ViewHolder$$ViewBinder<T extends PopupWindowCategoryAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The description string names the field, so a row layout lacking this id is reported against
    // mImage.
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.list_item_category_root, "field 'mListItemCategoryRoot'");
    target.mListItemCategoryRoot = finder.castView(view, R.id.list_item_category_root, "field 'mListItemCategoryRoot'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can return an unbinder that also clears fields it binds itself.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PopupWindowCategoryAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Once target has been nulled, a second unbind call fails here instead of writing into the
      // holder again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind set, so the holder keeps no references to the row's views.
     */
    protected void unbind(T target) {
      target.mImage = null;
      target.mName = null;
      target.mListItemCategoryRoot = null;
    }
  }
}
