/*
 * Binds the four view fields of the category row holder to views looked up by id in the given
 * source, and returns an unbinder that later clears those same fields. bind must run before the
 * holder's fields are read. The returned unbinder works only once, because it drops its target
 * reference after the first unbind.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class FileCategoryAdapter$ViewHolder$$ViewBinder<T extends FileCategoryAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each lookup goes through findRequiredView, and the quoted field name is the description
        // the finder uses when it reports a problem with that id.
        view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
        target.mCount = finder.castView(view, R.id.count, "field 'mCount'");
        view = finder.findRequiredView(source, R.id.list_item_category_root, "field 'mListItemCategoryRoot'");
        target.mListItemCategoryRoot = finder.castView(view, R.id.list_item_category_root, "field 'mListItemCategoryRoot'");
        return unbinder;
    }

    /**
     * This is protected so a subclass binder can return its own InnerUnbinder subclass, for
     * example one that also clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends FileCategoryAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call fails fast with
            // IllegalStateException instead of nulling fields twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            // The target is cleared only after its fields are nulled, so the check above trips on
            // any later call.
            target = null;
        }

        protected void unbind(T target) {
            target.mImage = null;
            target.mName = null;
            target.mCount = null;
            target.mListItemCategoryRoot = null;
        }
    }
}
