/*
 * Drives the all-images screen: a three-column grid of images, an empty-state panel that takes its
 * place when there is nothing to show, and the inherited file-operation bar, shown or hidden with
 * animations. initWidget has to run first because it gives the grid its layout manager. After
 * that, callers set the adapter and toggle the empty state and the bar.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.adapter.FileCategoryImagesAllAdapter;

public class FileCategoryImagesAllDelegate extends FileOperationCommonDelegate {

    @BindView(R.id.rv_images_all)
    RecyclerView mRecyclerView;
    
    @BindView(R.id.rl_no_category_file)
    RelativeLayout mRlCategoryFileNoTips;
    
    @BindView(R.id.tv_no_category_tips)
    TextView mTvCategoryFileNoTips;

    /**
     * Created in initRecyclerView and null before initWidget.
     */
    private GridLayoutManager mGridLayoutManager;

    @Override
    public void initWidget() {
        super.initWidget();
        initRecyclerView();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_images_all;
    }

    private void initRecyclerView() {
        // Span count 3 lays items out in rows of three, so 7 images take 3 rows and the last row
        // holds one.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mGridLayoutManager);
    }

    public void setAdapter(FileCategoryImagesAllAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setNoFileTips() {
        // The grid is hidden while the panel is visible, and setNoFileTIpsGone swaps both back.
        mRlCategoryFileNoTips.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        String noImages = BaseApplication.getContext().getString(R.string.no_images);
        mTvCategoryFileNoTips.setText(noImages);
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

    public void selectMenuAnimStart() {
        // Each call loads a fresh animation from resources before it changes the bar's visibility.
        Animation mAnimStart = AnimationUtils.loadAnimation(getActivity(), R.anim.popshow_anim);
        mLlFileOperation.setAnimation(mAnimStart);
        mLlFileOperation.setVisibility(View.VISIBLE);
    }

    public void selectMenuAnimEnd() {
        Animation mAnimEnd = AnimationUtils.loadAnimation(getActivity(), R.anim.pophidden_anim);
        mLlFileOperation.setAnimation(mAnimEnd);
        mLlFileOperation.setVisibility(View.GONE);
    }
    
    /**
     * Exposes the inherited popupWindow field to callers.
     */
    public PopupWindow getPopWindowForMore() {
        return popupWindow;
    }
}
