/*
 * Binds the safe-box screen's views to the matching fields of a SafeBoxDelegate and clears them
 * again. bind first runs the parent binder, so the shared category fields are filled. It then
 * looks up each id in source and casts the view onto its field. The InnerUnbinder it returns
 * mirrors this: it calls the parent unbind and then nulls the same sixteen fields. createUnbinder
 * supplies that subclass unbinder so the cast on the parent's result holds.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.view.widget.CustomViewPager;

public class SafeBoxDelegate$$ViewBinder<T extends SafeBoxDelegate> extends CategoryCommonDelegate$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds only if the parent's bind builds its unbinder through createUnbinder, which
    // here returns this class's InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    // One local is reused for every lookup-then-cast pair below, and each pair binds one id to one
    // field of target.
    View view;
    // The description string names the target field, so a failed lookup or cast reports which
    // field could not be bound.
    view = (View) finder.findRequiredView(source, R.id.view_pager_images, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.view_pager_images, "field 'mViewpager'");
    view = (View) finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
    view = (View) finder.findRequiredView(source, R.id.ll_viewpager, "field 'mLinearViewPager'");
    target.mLinearViewPager = finder.castView(view, R.id.ll_viewpager, "field 'mLinearViewPager'");
    view = (View) finder.findRequiredView(source, R.id.ll_search_menu, "field 'mLinearSearchMenu'");
    target.mLinearSearchMenu = finder.castView(view, R.id.ll_search_menu, "field 'mLinearSearchMenu'");
    view = (View) finder.findRequiredView(source, R.id.rv_files, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_files, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.rl_no_category_file, "field 'mRlCategoryFileNoTips'");
    target.mRlCategoryFileNoTips = finder.castView(view, R.id.rl_no_category_file, "field 'mRlCategoryFileNoTips'");
    view = (View) finder.findRequiredView(source, R.id.tv_no_category_tips, "field 'mSearchNoResultTips'");
    target.mSearchNoResultTips = finder.castView(view, R.id.tv_no_category_tips, "field 'mSearchNoResultTips'");
    view = (View) finder.findRequiredView(source, R.id.view_category_menu, "field 'mLinearCagegoryMenu'");
    target.mLinearCagegoryMenu = finder.castView(view, R.id.view_category_menu, "field 'mLinearCagegoryMenu'");
    view = (View) finder.findRequiredView(source, R.id.rv_pop, "field 'mCategoryRv'");
    target.mCategoryRv = finder.castView(view, R.id.rv_pop, "field 'mCategoryRv'");
    view = (View) finder.findRequiredView(source, R.id.ll_alpha_layout, "field 'mCategoryAlpha'");
    target.mCategoryAlpha = finder.castView(view, R.id.ll_alpha_layout, "field 'mCategoryAlpha'");
    // mViewOnNav is declared as a plain View, so the found view is assigned directly with no
    // castView step.
    target.mViewOnNav = (View) finder.findRequiredView(source, R.id.view_on_nav, "field 'mViewOnNav'");
    view = (View) finder.findRequiredView(source, R.id.ll_safebox_operation, "field 'mLlSafeboxOperation'");
    target.mLlSafeboxOperation = finder.castView(view, R.id.ll_safebox_operation, "field 'mLlSafeboxOperation'");
    view = (View) finder.findRequiredView(source, R.id.ll_safebox_share, "field 'mLlSafeboxShare'");
    target.mLlSafeboxShare = finder.castView(view, R.id.ll_safebox_share, "field 'mLlSafeboxShare'");
    view = (View) finder.findRequiredView(source, R.id.ll_safebox_decrypt, "field 'mLlSafeboxDecrypt'");
    target.mLlSafeboxDecrypt = finder.castView(view, R.id.ll_safebox_decrypt, "field 'mLlSafeboxDecrypt'");
    view = (View) finder.findRequiredView(source, R.id.ll_safebox_delete, "field 'mLlSafeboxDelete'");
    target.mLlSafeboxDelete = finder.castView(view, R.id.ll_safebox_delete, "field 'mLlSafeboxDelete'");
    view = (View) finder.findRequiredView(source, R.id.ll_safebox_detail, "field 'mLlSafeboxDetail'");
    target.mLlSafeboxDetail = finder.castView(view, R.id.ll_safebox_detail, "field 'mLlSafeboxDetail'");

    // The caller keeps this unbinder and later calls it to release all fields set here and in the
    // parent.
    return unbinder;
  }

  /**
   * Overrides the parent's factory so the unbinder created for this target also clears the
   * safe-box fields.
   */
  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Extends the parent's unbinder so releasing a SafeBoxDelegate clears both the shared fields and
   * the ones bound above.
   */
  protected static class InnerUnbinder<T extends SafeBoxDelegate> extends CategoryCommonDelegate$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent clears its shared fields first, then every field that bind set in this class is
      // nulled so the views can be released.
      super.unbind(target);
      target.mViewpager = null;
      target.mTabLayout = null;
      target.mLinearViewPager = null;
      target.mLinearSearchMenu = null;
      target.mRecyclerView = null;
      target.mRlCategoryFileNoTips = null;
      target.mSearchNoResultTips = null;
      target.mLinearCagegoryMenu = null;
      target.mCategoryRv = null;
      target.mCategoryAlpha = null;
      target.mViewOnNav = null;
      target.mLlSafeboxOperation = null;
      target.mLlSafeboxShare = null;
      target.mLlSafeboxDecrypt = null;
      target.mLlSafeboxDelete = null;
      target.mLlSafeboxDetail = null;
    }
  }
}
