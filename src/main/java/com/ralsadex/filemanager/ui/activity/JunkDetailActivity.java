/*
 * Shows the last junk scan as an expandable list of groups with checkable items, and starts the
 * clean. initData creates the adapter and asks the scan model for the result. showScanResult fills
 * the list, or goes straight to the complete screen when nothing was found. Group, child and
 * sub-child checkbox listeners refresh group check state and recompute the checked total through
 * updateCleanSize, which also enables or disables the clean button. startClean hands the checked
 * children and visible icons to the animation screen through GlobalConstants and sets mIsClean, so
 * that onDestroy does not stop the scan.
 */
package com.ralsadex.filemanager.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkChildType;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkGroupTitle;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.common.GlobalConstants;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.JunkManager;
import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.filemanager.logic.model.junkclean.CleanAnimData;
import com.ralsadex.filemanager.logic.model.junkclean.JunkScanModel;
import com.ralsadex.filemanager.logic.model.junkclean.JunkScanModelImpl;
import com.ralsadex.filemanager.logic.model.junkclean.JunkScanResult;
import com.ralsadex.filemanager.ui.adapter.MyExpandableListAdapter;
import com.ralsadex.filemanager.ui.delegate.JunkDetailDelegate;
import com.ralsadex.filemanager.ui.view.widget.StickyObservableExpandListView;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.filemanager.utils.ToolsUtil;
import com.ralsadex.mvp.presenter.ActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 垃圾详情页面: the groups found by the last scan with their items, sizes and check boxes, and
 * the clean button.
 */
public class JunkDetailActivity extends ActivityPresenter<JunkDetailDelegate> {
    private final JunkScanModel mJunkScanModel = new JunkScanModelImpl();
    private MyExpandableListAdapter mAdapter;
    /**
     * Starts empty so the header and updateCleanSize have a list before the result arrives.
     * showScanResult replaces it, and the pinned header, the listeners and startClean all read it.
     */
    private List<JunkGroupTitle> mGroupList = new ArrayList<>();
    /**
     * Set only in startClean and read in onDestroy.
     */
    private boolean mIsClean = false;

    @Override
    protected Class<JunkDetailDelegate> getDelegateClass() {
        return JunkDetailDelegate.class;
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter exists before the scan request so that showScanResult can fill it when the
        // result arrives.
        mAdapter = new MyExpandableListAdapter(this);
        mJunkScanModel.getJunkScanResut(new OnModelLoadListener<JunkScanResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(JunkScanResult data) {
                showScanResult(data);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed load closes the screen instead of showing an empty list.
                BackpressedUtil.finishActivity(JunkDetailActivity.this);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // The button stays disabled until updateCleanSize finds a checked size above zero.
        mViewDelegate.changeCleanButtonStatus(false);
        mViewDelegate.setOnHeaderUpdateListener(new StickyObservableExpandListView.OnHeaderUpdateListener() {
            @Override
            public View getPinnedHeader() {
                return LayoutInflater.from(JunkDetailActivity.this).inflate(R.layout.item_expandable_group, null);
            }

            @Override
            public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
                // The pinned header copies the icon, name and size of the first visible group and
                // hides its checkbox.
                JunkGroupTitle group = mGroupList.get(firstVisibleGroupPos);
                ((ImageView) headerView.findViewById(R.id.groupIcon)).setImageResource(group.groupIcon);
                ((TextView) headerView.findViewById(R.id.groupName)).setText(group.groupName);
                ((TextView) headerView.findViewById(R.id.groupSize)).setText(group.groupSize);
                headerView.findViewById(R.id.checkbox_group).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        mViewDelegate.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackpressedUtil.finishActivity(JunkDetailActivity.this);
            }
        });
        mViewDelegate.setCleanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startClean();
            }
        });
        mAdapter.setGroupClickListener(new MyExpandableListAdapter.GroupCheckBoxClickListener() {
            @Override
            public void onGroupCheckBoxClick(boolean isChecked, int groupPosition) {
                // A group checkbox only recomputes the total; the group's state is not refreshed
                // here.
                updateCleanSize();
            }
        });
        mAdapter.setChildClickListerner(new MyExpandableListAdapter.ChildCheckBoxClickListener() {
            @Override
            public void onChildCheckBoxClick(boolean isChecked, int groupPosition, int childPosition, int childCount) {
                // A child checkbox changes only its own group's state, so only that group is
                // refreshed before the list is redrawn.
                mGroupList.get(groupPosition).refreshCheckStatus();
                mAdapter.notifyDataSetChanged();
                updateCleanSize();
            }
        });
        mAdapter.setSubChildClickListener(new MyExpandableListAdapter.SubChildClickListener() {
            @Override
            public void onCheckBoxClickListener(boolean isChecked, long size, int groupPosition) {
                // The groupPosition argument is not used here; every group's check state is
                // refreshed.
                for (JunkGroupTitle group : mGroupList) {
                    group.refreshCheckStatus();
                }
                mAdapter.notifyDataSetChanged();
                updateCleanSize();
            }
        });
    }

    private void showScanResult(JunkScanResult result) {
        // A zero total records a cleaned size of 0, closes this screen and opens the complete
        // screen instead of showing an empty list.
        if (result.getTotalSize() == 0) {
            // Nothing was found: the complete screen says so.
            JunkManager.getInstance().setCleanEndDataSize(0);
            BackpressedUtil.finishActivitySelf(this);
            BackpressedUtil.startActivity(new Intent(this, CleanJunkCompleteActivity.class));
            return;
        }
        mGroupList = result.getGroupList();
        mAdapter.addData(mGroupList);
        for (JunkGroupTitle group : mGroupList) {
            // Called once for each group's flag, after the data is added and before the list gets
            // the adapter.
            mAdapter.itemShowScanResult(group.groupFlag);
        }
        mViewDelegate.setAdapter(mAdapter);
        mViewDelegate.setTotalJunkSize(getString(R.string.junk_total_size,
                ToolsUtil.formatSizeForJunkHeader(result.getTotalSize())));
        updateCleanSize();
    }

    /**
     * Shows the size of the checked items and lets the clean button work only when there is some.
     */
    private void updateCleanSize() {
        // Sums the checked sizes of all groups. For example, groups with 3 MB and 0 checked show 3
        // MB and enable the button, and all unchecked gives 0 and disables it.
        long size = 0;
        for (JunkGroupTitle group : mGroupList) {
            size += group.getCheckedSize();
        }
        mViewDelegate.setCleanSizeAndUnit(ToolsUtil.getSizeShow(size));
        mViewDelegate.changeCleanButtonStatus(size > 0);
    }

    /**
     * Hands the checked items and their icons to the clean animation, which starts the clean.
     */
    private void startClean() {
        CleanAnimData data = new CleanAnimData();
        data.mJunkChildTypes = new ArrayList<>();
        data.mViewList = new ArrayList<>();
        for (int i = 0; i < mGroupList.size(); i++) {
            for (JunkChildType child : mGroupList.get(i).getChildren()) {
                if (child.isChildChecked) {
                    data.mJunkChildTypes.add(child);
                }
            }
            // OR-accumulates, so mIsNeedExpand is true if at least one group is expanded.
            data.mIsNeedExpand |= mViewDelegate.getListView().isGroupExpanded(i);
        }
        StickyObservableExpandListView listView = mViewDelegate.getListView();
        // Only rows currently laid out in the list are scanned, and only child icons that have a
        // drawable are collected.
        for (int i = 0; i < listView.getChildCount(); i++) {
            ImageView icon = (ImageView) listView.getChildAt(i).findViewById(R.id.child_image);
            if (icon != null && icon.getDrawable() != null) {
                data.mViewList.add(icon);
            }
        }
        // Set before this screen finishes, so onDestroy skips stopScan and the clean can go on.
        mIsClean = true;
        GlobalConstants.getInstance().setCleanAnimData(data);
        mAdapter.startCleanLoading();
        getTracker().send(AnalyticsParams.mTrackerJunkClean);
        Intent intent = new Intent(this, CleanJunkAnimActivity.class);
        // This screen is finished before the animation screen is started.
        BackpressedUtil.finishActivitySelf(this);
        BackpressedUtil.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without cleaning ends the scan, so that the next analysis can start.
        if (!mIsClean) {
            JunkManager.getInstance().stopScan();
        }
    }

    @Override
    public void onBackPressed() {
        // BackpressedUtil finishes the screen before the default back handling runs.
        BackpressedUtil.finishActivity(this);
        super.onBackPressed();
    }
}
