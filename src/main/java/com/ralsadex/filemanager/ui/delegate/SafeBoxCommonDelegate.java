/*
 * Controls the safe-box file list screen. It holds a vertical RecyclerView whose adapter the
 * caller supplies, and an empty-state tip that replaces the list for a given category. An
 * operation bar animates in and out, and its share, decrypt, delete and detail rows are wired to
 * listeners from the caller. It can also post a refresh request on RxBusHelper.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.logic.model.events.SafeboxAllOperationAction;
import com.ralsadex.filemanager.ui.adapter.SafeBoxCommonAdapter;

public class SafeBoxCommonDelegate extends AppDelegate {
	private LinearLayoutManager mLinearLayoutManager;

	@BindView(R.id.rv_files)
	RecyclerView mRecyclerView;

	@BindView(R.id.rl_no_category_file)
	RelativeLayout mRlCategoryFileNoTips;

	@BindView(R.id.tv_no_category_tips)
	TextView mTvCategoryFileNoTips;

	@BindView(R.id.ll_safebox_operation)
	LinearLayout mLlSafeboxOperation;

	@BindView(R.id.ll_safebox_share)
	LinearLayout mLlSafeboxShare;

	@BindView(R.id.ll_safebox_decrypt)
	LinearLayout mLlSafeboxDecrypt;

	@BindView(R.id.ll_safebox_delete)
	LinearLayout mLlSafeboxDelete;

	@BindView(R.id.ll_safebox_detail)
	LinearLayout mLlSafeboxDetail;


	@Override
	public int getRootLayoutId() {
		return R.layout.fragment_file_explorer;
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initRecyclerView();
	}

	/**
	 * A RecyclerView shows nothing until it has a layout manager, so initWidget must run before
	 * setAdapter's items can appear.
	 */
	private void initRecyclerView(){
		mLinearLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
	}

	public void setAdapter(SafeBoxCommonAdapter safeBoxCommonAdapter) {
		mRecyclerView.setAdapter(safeBoxCommonAdapter);
	}

	/**
	 * Swaps the list for the tip; categoryId is a string resource id, so R.string.category_video
	 * selects the no-videos text. setNoFileTIpsGone reverses both visibilities.
	 */
	public void setNoFileTips(int categoryId) {
		mRlCategoryFileNoTips.setVisibility(View.VISIBLE);
		mRecyclerView.setVisibility(View.GONE);
		mTvCategoryFileNoTips.setText(getNoFileTips(categoryId));
	}

	public void setNoFileTIpsGone() {
		mRlCategoryFileNoTips.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.VISIBLE);
	}

	public void changeFileOperationShowState(boolean isShow) {
		if (isShow) {
			selectMenuAnimStart();
		} else {
			selectMenuAnimEnd();
		}
	}

	/**
	 * The animation is attached before the visibility change so the bar animates as it appears;
	 * selectMenuAnimEnd mirrors this with the hide animation.
	 */
	public void selectMenuAnimStart() {
		Animation mAnimStart = AnimationUtils.loadAnimation(getActivity(),
				R.anim.popshow_anim);
		mLlSafeboxOperation.setAnimation(mAnimStart);
		mLlSafeboxOperation.setVisibility(View.VISIBLE);
	}

	public void selectMenuAnimEnd() {
		Animation mAnimEnd = AnimationUtils.loadAnimation(getActivity(),
				R.anim.pophidden_anim);
		mLlSafeboxOperation.setAnimation(mAnimEnd);
		mLlSafeboxOperation.setVisibility(View.GONE);
	}

	/**
	 * The given listener handles clicks on the share row.
	 */
	public void setMoveClickListener(View.OnClickListener shareClickListener){
		mLlSafeboxShare.setOnClickListener(shareClickListener);
	}

	public void setDecryptClickListener(View.OnClickListener decryptClickListener){
		mLlSafeboxDecrypt.setOnClickListener(decryptClickListener);
	}

	public void setDeleteClickListener(View.OnClickListener deleteClickListener){
		mLlSafeboxDelete.setOnClickListener(deleteClickListener);
	}

	public void setDetailClickListener(View.OnClickListener detailClickListener){
		mLlSafeboxDetail.setOnClickListener(detailClickListener);
	}

	/**
	 * true dims the share and detail rows to 30% opacity, and false restores full opacity. Only
	 * alpha changes, so their click listeners still fire.
	 */
	public void setBtnUnable(boolean EnableOrDisable){
		if(EnableOrDisable){
			mLlSafeboxShare.setAlpha(0.3f);
			mLlSafeboxDetail.setAlpha(0.3f);
		}else{
			mLlSafeboxShare.setAlpha(1.0f);
			mLlSafeboxDetail.setAlpha(1.0f);
		}
	}

	/**
	 * Posts on the shared safe-box tag, with the action type string carrying which operation is
	 * requested.
	 */
	public void refreshSafeboxAllData() {
		SafeboxAllOperationAction safeboxAllAction = new SafeboxAllOperationAction(
			"safe_box_all_action");
		safeboxAllAction.setActionType("safe_box_refresh_action");
		RxBusHelper.get().post("safe_box_all_action", safeboxAllAction);
	}

	/**
	 * Maps only the all, document and video category ids to tip texts; any other id returns an
	 * empty tip.
	 */
	public String getNoFileTips(int categoryId) {
		String tips = "";
		switch (categoryId) {
			case R.string.category_all:
				tips = BaseApplication.getContext().getString(
					R.string.no_files);
				break;
			case R.string.category_document:
				tips = BaseApplication.getContext().getString(
					R.string.no_category_tips_documents);
				break;

			case R.string.category_video:
				tips = BaseApplication.getContext().getString(
					R.string.no_videos);
				break;

			default:
				break;
		}
		return tips;

	}

}
