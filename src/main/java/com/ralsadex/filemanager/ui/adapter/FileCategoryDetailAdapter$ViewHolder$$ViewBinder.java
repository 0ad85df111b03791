/*
 * Binds the attribute and value text views of the detail row holder by id, and returns an unbinder
 * that nulls both fields. bind must run before the fields are read. The unbinder can be used once,
 * since it discards its target after the first unbind.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class FileCategoryDetailAdapter$ViewHolder$$ViewBinder<T extends FileCategoryDetailAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before the lookups and holds the same target whose fields are
        // assigned below.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_file_attr, "field 'mFileAttr'");
        target.mFileAttr = finder.castView(view, R.id.tv_file_attr, "field 'mFileAttr'");
        view = finder.findRequiredView(source, R.id.tv_file_value, "field 'mFileValue'");
        target.mFileValue = finder.castView(view, R.id.tv_file_value, "field 'mFileValue'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends FileCategoryDetailAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means the bindings were already cleared, so a repeat call throws
            // IllegalStateException.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            // Clearing the target after nulling the fields is what makes any later unbind hit the
            // check above.
            target = null;
        }

        protected void unbind(T target) {
            target.mFileAttr = null;
            target.mFileValue = null;
        }
    }
}
