/*
 * Binds the four views of a sort popup row to a holder's fields and returns an unbinder that
 * clears them. bind looks up each required view by id in the source, casts it to the field's
 * declared type and stores it. The InnerUnbinder keeps the holder until the first unbind call, and
 * any later call throws.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class PopupWindowFileSortAdapter$ViewHolder$$ViewBinder<T extends PopupWindowFileSortAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_text, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_text, "field 'mName'");
    view = finder.findRequiredView(source, R.id.list_item_category_root, "field 'mListItemCategoryRoot'");
    target.mListItemCategoryRoot = finder.castView(view, R.id.list_item_category_root, "field 'mListItemCategoryRoot'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'mIvSelected'");
    target.mIvSelected = finder.castView(view, R.id.iv_selected, "field 'mIvSelected'");
    // The view_on_nav id is cast to the holder's Button field mBtnUnable, so the view in the
    // layout must be a Button or a subclass of it.
    view = finder.findRequiredView(source, R.id.view_on_nav, "field 'mBtnUnable'");
    target.mBtnUnable = finder.castView(view, R.id.view_on_nav, "field 'mBtnUnable'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can return an unbinder that also clears fields it adds.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PopupWindowFileSortAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a repeated unbind, because target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears all four fields that bind set.
     */
    protected void unbind(T target) {
      target.mName = null;
      target.mListItemCategoryRoot = null;
      target.mIvSelected = null;
      target.mBtnUnable = null;
    }
  }
}
