/*
 * Drives the safe-box image list screen. It lays images out three per row in a grid and switches
 * between the list and an empty-state message. It also slides a bottom operation bar in or out and
 * wires that bar's buttons to listeners supplied by the caller. The bound views are filled before
 * `initWidget` runs, because `initRecyclerView` uses `mRecyclerView` straight away. Refreshing the
 * data goes through a bus event instead of a direct call.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.ralsadex.filemanager.ui.adapter.SafeBoxImagesAdapter;

public class SafeBoxImagesDelegate extends AppDelegate {
    @BindView(R.id.rv_images_all)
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

    /**
     * This is created once in `initRecyclerView` and kept only as the recycler's layout manager.
     */
    private GridLayoutManager mGridLayoutManager;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_images_all;
    }

    @Override
    public void initWidget () {
        super.initWidget();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Three columns, so items fill left to right in rows of three; for example, seven images
        // take three rows, and the last row holds one.
        int spanCount = 3;
        mGridLayoutManager = new GridLayoutManager(getActivity(), spanCount);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mGridLayoutManager);
    }

    /**
     * The adapter is supplied by the caller. This delegate only hands it to the list and does not
     * keep a reference.
     */
    public void setAdapter(SafeBoxImagesAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Shows the empty-state panel and removes the list from layout. The message is read from the
     * application context, so no activity is needed for it.
     */
    public void setNoFileTips() {
        mRlCategoryFileNoTips.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        String tips = BaseApplication.getContext().getString(R.string.no_images);
        mTvCategoryFileNoTips.setText(tips);
    }

    /**
     * Reverses `setNoFileTips`, but leaves the tip text as it was.
     */
    public void setNoFileTIpsGone() {
        mRlCategoryFileNoTips.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * `true` animates the operation bar in, and `false` animates it out.
     */
    public void changeFileOperationShowState(boolean isShow) {
        if (isShow) {
            selectMenuAnimStart();
        } else {
            selectMenuAnimEnd();
        }
    }

    public void selectMenuAnimStart() {
        // A fresh animation is loaded on each call. Setting it on the view before changing
        // visibility makes the change play that animation.
        Animation mAnimStart = AnimationUtils.loadAnimation(getActivity(), R.anim.popshow_anim);
        mLlSafeboxOperation.setAnimation(mAnimStart);
        mLlSafeboxOperation.setVisibility(View.VISIBLE);
    }

    public void selectMenuAnimEnd() {
        // The bar is set to GONE at the same moment the hide animation is attached, so the
        // animation is what the user sees as it leaves.
        Animation mAnimEnd = AnimationUtils.loadAnimation(getActivity(), R.anim.pophidden_anim);
        mLlSafeboxOperation.setAnimation(mAnimEnd);
        mLlSafeboxOperation.setVisibility(View.GONE);
    }
    /**
     * Attaches the given listener to the share button.
     */
    public void setMoveClickListener(View.OnClickListener shareClickListener) {
        mLlSafeboxShare.setOnClickListener(shareClickListener);
    }
    public void setDecryptClickListener(View.OnClickListener decryptClickListener) {
        mLlSafeboxDecrypt.setOnClickListener(decryptClickListener);
    }
    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        mLlSafeboxDelete.setOnClickListener(deleteClickListener);
    }
    public void setDetailClickListener(View.OnClickListener detailClickListener) {
        mLlSafeboxDetail.setOnClickListener(detailClickListener);
    }
    /**
     * Only changes the opacity of the share and detail buttons (0.3 when `true`, 1 when `false`).
     * Their click listeners stay attached, so a dimmed button can still be tapped.
     */
    public void setBtnUnable(boolean isUnable) {
        if (isUnable) {
            mLlSafeboxShare.setAlpha(0.3f);
            mLlSafeboxDetail.setAlpha(0.3f);
        } else {
            mLlSafeboxShare.setAlpha(1f);
            mLlSafeboxDetail.setAlpha(1f);
        }
    }

    public void refreshSafeboxAllData(){
        // The same string is used both as the action's name and, below, as the bus tag. A listener
        // subscribed to that tag receives an action whose type asks for a refresh.
        SafeboxAllOperationAction action = new SafeboxAllOperationAction("safe_box_all_action");
        action.setActionType("safe_box_refresh_action");
        RxBusHelper.get().post("safe_box_all_action", action);
    }
}
