/*
 * Binds AboutDelegate's view fields to views found under a source root and wires four click
 * handlers. It returns an Unbinder that reverses the work. bind looks up each required view by id
 * and casts it into the target field. For clickable views it also stores the view in the unbinder
 * and attaches a debouncing listener that calls the target's handler. The unbinder may be called
 * only once; a second call throws because its target reference has been cleared.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralsadex.filemanager.R;

public class AboutDelegate$$ViewBinder<T extends AboutDelegate> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// The quoted description names the field and any handler, so a lookup or cast failure can
		// point to what the layout lacks.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
		target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
		view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'activityBack'");
		target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
		// Kept separately from the target field so that unbind can still reach this view to remove
		// its listener.
		unbinder.ivBackView = view;
		// Butter Knife's debouncing listener drops rapid repeat taps, so one burst of taps
		// finishes the activity only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.activityBack();
			}
		});
		view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
		target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
		view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
		target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
		view = finder.findRequiredView(source, R.id.tv_left, "field 'tv_left' and method 'forwordToTerms'");
		target.tv_left = finder.castView(view, R.id.tv_left, "field 'tv_left'");
		unbinder.tvLeftView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.forwordToTerms();
			}
		});
		view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'forwordToPolicy'");
		target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
		unbinder.tvRightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.forwordToPolicy();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_google_play, "field 'btn_google' and method 'forwordToGooglePlay'");
		target.btn_google = finder.castView(view, R.id.btn_google_play, "field 'btn_google'");
		unbinder.googlePlayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.forwordToGooglePlay();
			}
		});
		return unbinder;
	}

	/**
	 * Protected, so a binder subclass can return its own InnerUnbinder subclass with more views to
	 * clear.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends AboutDelegate> implements Unbinder {
		private T target;

		View ivBackView;

		View tvLeftView;

		View tvRightView;

		View googlePlayView;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// unbind nulls target after the first call, which makes this check reject any repeat
			// call.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		/**
		 * Listeners are removed before the fields are nulled. The anonymous listeners capture
		 * target, so clearing them stops the views from holding on to the delegate.
		 */
		protected void unbind(T target) {
			target.tv_title = null;
			ivBackView.setOnClickListener(null);
			target.iv_back = null;
			target.iv_arrow = null;
			target.tv_version = null;
			tvLeftView.setOnClickListener(null);
			target.tv_left = null;
			tvRightView.setOnClickListener(null);
			target.tv_right = null;
			googlePlayView.setOnClickListener(null);
			target.btn_google = null;
		}
	}
}
