/*
 * Drives the image albums screen: a vertical list of albums, an empty-state panel that replaces
 * it, and an animated file-operation bar inherited from the parent delegate. initWidget must run
 * before the other methods, because it creates the layout manager that scrolling uses and attaches
 * it to the list. Callers then supply the adapter, switch between the list and the empty state,
 * and show or hide the operation bar.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.ralsadex.filemanager.ui.adapter.FileCategoryImagesAlbumAdapter;

/**
 * The Class FileCategoryImagesAlbumsDelegate.
 */
public class FileCategoryImagesAlbumsDelegate extends FileOperationCommonDelegate {

    /**
     * These fields are package-private so the generated binder in this package can assign and
     * clear them.
     */
    @BindView(R.id.rv_images_albums)
    RecyclerView mRecyclerView;
    
    @BindView(R.id.rl_no_category_file)
    RelativeLayout mRlCategoryFileNoTips;
    
    @BindView(R.id.tv_no_category_tips)
    TextView mTvCategoryFileNoTips;
    

    /** The Layout manager. */
    private LinearLayoutManager mLinearLayoutManager;
    
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_images_albums;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Makes the inherited mViewOnLlRename view visible on this screen, after the parent has
        // set up its widgets.
        mViewOnLlRename.setVisibility(View.VISIBLE);
        initRecyclerView();
    }

    /**
     * Inits the recycler view.
     */
    private void initRecyclerView() {
        // The manager is kept in a field because scroolRecyclerviewToPosition scrolls through it,
        // and it stays null until this runs.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * Sets the adapter.
     *
     * @param adapter the new adapter
     */
    public void setAdapter(FileCategoryImagesAlbumAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }
    
    /**
     * Sets the no file tips.
     */
    public void setNoFileTips() {
        // The list and the empty panel are toggled together so only one is shown, and
        // setNoFileTIpsGone reverses both.
        mRlCategoryFileNoTips.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        // The text is reset on every call, so the panel shows the no-images message whenever this
        // runs.
        String noImages = BaseApplication.getContext().getString(R.string.no_images);
        mTvCategoryFileNoTips.setText(noImages);
    }

    /**
     * Hides the no file tips.
     */
    public void setNoFileTIpsGone() {
        mRlCategoryFileNoTips.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Each call loads a fresh animation from resources before it changes the bar's visibility.
     */
    public void changeFileOperationShowState(boolean isShow) {
        if (isShow) {
            selectMenuAnimStart();
        } else {
            selectMenuAnimEnd();
        }
    }

    /**
     * Select menu anim start.
     */
    public void selectMenuAnimStart() {
        Animation mAnimStart = AnimationUtils.loadAnimation(getActivity(), R.anim.popshow_anim);
        // Visibility is set right after the animation is attached, so the change uses the loaded
        // animation.
        mLlFileOperation.setAnimation(mAnimStart);
        mLlFileOperation.setVisibility(View.VISIBLE);
    }

    /**
     * Select menu anim end.
     */
    public void selectMenuAnimEnd() {
        Animation mAnimEnd = AnimationUtils.loadAnimation(getActivity(), R.anim.pophidden_anim);
        mLlFileOperation.setAnimation(mAnimEnd);
        mLlFileOperation.setVisibility(View.GONE);
    }
    
    /**
     * Gets the pop window for more.
     *
     * @return the pop window for more
     */
    public PopupWindow getPopWindowForMore() {
        return popupWindow;
    }

    /**
     * Scrool recyclerview to position.
     *
     * @param position the position
     */
    public void scroolRecyclerviewToPosition(int position) {
        // Requires initWidget to have run, since mLinearLayoutManager is created there.
        mLinearLayoutManager.scrollToPosition(position);
    }
}
