/*
 * Shows one album's images, loaded a page at a time from the category view model with the current
 * row count as offset, plus a separate search list within the same album. The delegate's menu
 * arrives as a broadcast registered in initData and unregistered in onDestroy. Either list can be
 * in selection: selection() and selectionSize() pick the search list while the delegate reports
 * isSelectedSearch, and the album list otherwise, and a CategoryFileOperations bar acts on that
 * pick. A reload bumps mLoadGeneration so answers to older loads are dropped, and once the user
 * has chosen a sort it is reapplied after each new page.
 */
package com.ralsadex.filemanager.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.View;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper.CategorySearchResult;
import com.ralsadex.filemanager.data.bizz.FileSortManager;
import com.ralsadex.filemanager.data.bizz.SafManager;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategoryViewModelImpl;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.ui.adapter.FileCategoryImagesAllAdapter;
import com.ralsadex.filemanager.ui.adapter.FileSearchAdapter;
import com.ralsadex.filemanager.ui.delegate.FileCategoryImagesDelegate;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.mvp.presenter.ActivityPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One album (extras "mBucket", its name, and "mBucketId"): its images page by page, search,
 * sort, refresh, select and the file bar. The delegate's menu reaches it as
 * "action_category_alum_images_operation" broadcasts (menuType 0 search, 1 sort, 2 refresh,
 * 3 select, 4 search left).
 */
public class FileCategoryImagesActivity extends ActivityPresenter<FileCategoryImagesDelegate> {

    /**
     * From the "mBucketId" extra; passed to every page load and every search.
     */
    private String mBucketId;
    private FileCategoryImagesAllAdapter mAdapter;
    private FileSearchAdapter mSearchAdapter;
    private FileCategoryViewModelImpl mCategoryViewModel;
    private FileOperationModelImpl mFileOperationModel;
    private final FileSortManager mFileSortManager = new FileSortManager();
    private final ArrayList<FileInfo> mSelectedFileInfos = new ArrayList<>();
    private CategoryFileOperations mFileOperations;
    /**
     * True while a page is being requested, so load-more does not ask twice.
     */
    private boolean isLoading;
    /**
     * Set when a page comes back empty; blocks load-more until reload clears it.
     */
    private boolean hasLoadAll;
    /**
     * Bumped by reload; each load captures it and ignores its answer if it has changed since.
     */
    private int mLoadGeneration;
    /**
     * Set by the first sort; from then on every new page is sorted into the list instead of
     * staying in the model's order.
     */
    private boolean mUserSorted;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing menuType reads as -1 and matches no case.
            switch (intent.getIntExtra("menuType", -1)) {
                case 0:
                    // The menu's search starts with an empty text; its answer is used only while
                    // search is shown and the field is still empty.
                    search("");
                    break;
                case 1:
                    // A missing "data" falls back to sort_time, which sort handles as date through
                    // its default case.
                    sort(intent.getIntExtra("data", R.string.sort_time));
                    break;
                case 2:
                    reload();
                    break;
                case 3:
                    if (mAdapter.getItemCount() > 0) {
                        // -1 enters selection with nothing marked; an empty album does not enter
                        // selection.
                        enterSelect(-1);
                    }
                    break;
                case 4:
                    leaveSearch();
                    break;
            }
        }
    };

    @Override
    protected Class<FileCategoryImagesDelegate> getDelegateClass() {
        return FileCategoryImagesDelegate.class;
    }

    @Override
    protected void initData() {
        super.initData();
        mBucketId = getIntent().getStringExtra("mBucketId");
        mCategoryViewModel = new FileCategoryViewModelImpl();
        mFileOperationModel = new FileOperationModelImpl();
        // Unregistered in onDestroy.
        registerReceiver(mReceiver, new IntentFilter("action_category_alum_images_operation"));
    }

    @Override
    protected void initView() {
        super.initView();
        mViewDelegate.setCategory(R.string.category_image);
        mViewDelegate.setTitle(getIntent().getStringExtra("mBucket"));
        mAdapter = new FileCategoryImagesAllAdapter(this);
        mViewDelegate.setAdapter(mAdapter);
        mSearchAdapter = new FileSearchAdapter(this, R.string.category_image);
        mViewDelegate.setSearchAdapter(mSearchAdapter);
        mAdapter.setOnLoadMoreListener(new FileCategoryImagesAllAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page only when none is in flight and the album is not yet
                // fully loaded.
                if (!isLoading && !hasLoadAll) {
                    loadPage();
                }
            }
        });
        // First page, at offset 0.
        loadPage();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        mAdapter.setOnItemClickListener(new FileCategoryImagesAllAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!mAdapter.isCheck()) {
                    mFileOperationModel.clickFile(mAdapter.getItem(position), FileCategoryImagesActivity.this, null);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerOpenFile);
                } else {
                    // Toggles the mark; marks exist for every row once enterSelect has run
                    // initSelected.
                    mAdapter.isSelected.put(position, !mAdapter.isSelected.get(position));
                    mAdapter.notifyItemChanged(position);
                    onSelectionChanged();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Long clicks only enter selection; inside selection they do nothing.
                if (!mAdapter.isCheck()) {
                    enterSelect(position);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerLongItemSelected);
                }
            }
        });
        mSearchAdapter.setOnItemClickListener(new FileSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Search hits open the file without the tracking the album list sends.
                if (!mSearchAdapter.isCheck()) {
                    mFileOperationModel.clickFile(mSearchAdapter.getItem(position), FileCategoryImagesActivity.this, null);
                } else {
                    mSearchAdapter.isSelected.put(position, !mSearchAdapter.isSelected.get(position));
                    mSearchAdapter.notifyItemChanged(position);
                    onSelectionChanged();
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                if (!mSearchAdapter.isCheck()) {
                    // Entering search selection leaves the album list's check state as it is.
                    mViewDelegate.setSelectedSearch(true);
                    mSearchAdapter.setCheck(true);
                    mSearchAdapter.initSelected(mSearchAdapter.getItemCount());
                    mSearchAdapter.isSelected.put(position, true);
                    mViewDelegate.changeEnterSelectStatus(true);
                    mSearchAdapter.notifyDataSetChanged();
                    onSelectionChanged();
                }
            }
        });
        mViewDelegate.getSearchEditText().addTextChangedListener(new CategoryFileOperations.SearchTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mViewDelegate.isSearch()) {
                    search(s.toString());
                }
            }
        });
        mViewDelegate.setSelectAllFilesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every mark of the list selected in becomes the opposite of the button's state;
                // both adapters are redrawn because selection() may be either list.
                boolean all = !v.isSelected();
                for (int i = 0; i < selectionSize(); i++) {
                    selection().put(i, all);
                }
                mAdapter.notifyDataSetChanged();
                mSearchAdapter.notifyDataSetChanged();
                onSelectionChanged();
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedFileAll);
            }
        });
        mViewDelegate.setFileSelectCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFileSelect();
            }
        });
        mFileOperations = new CategoryFileOperations(this, mViewDelegate) {
            @Override
            List<FileInfo> getSelected() {
                // Rows come from the same list the marks come from, so a mark always indexes the
                // list it was set in.
                return CategoryFileOperations.collectSelected(selection(), mViewDelegate.isSelectedSearch() ? mSearchAdapter.getData() : mAdapter.getData(), mSelectedFileInfos);
            }

            @Override
            void onOperationDone(boolean changed) {
                // Read before cancelFileSelect resets the search selection flag.
                boolean inSearch = mViewDelegate.isSelectedSearch();
                cancelFileSelect();
                if (changed) {
                    // After a change the album reloads from its start; the search runs again only
                    // if the operation came from the search list.
                    reload();
                    if (inSearch) {
                        search(mViewDelegate.getSearchEditText().getText().toString());
                    }
                }
            }
        };
        mFileOperations.bind();
    }

    private void loadPage() {
        // Set before the request so that load-more waits for this page.
        isLoading = true;
        // Captured so that a stale answer can be told apart, e.g. a page asked at generation 2
        // that arrives after reload raised it to 3 is ignored and adds no old rows to the cleared
        // list.
        final int generation = mLoadGeneration;
        mCategoryViewModel.getCategoryImagesByBucketName(new CategoryFileOperations.LoadListener<List<CategoryFileInfo>>() {
            @Override
            public void onNext(List<CategoryFileInfo> data) {
                if (generation != mLoadGeneration) {
                    return;
                }
                isLoading = false;
                // A null or empty page ends paging until the next reload.
                if (data == null || data.isEmpty()) {
                    hasLoadAll = true;
                } else {
                    mAdapter.addData(data);
                    // After each page the whole list is re-sorted, so new rows join the chosen
                    // order instead of sitting at the end.
                    if (mUserSorted) {
                        Collections.sort(mAdapter.getData(), mFileSortManager.getComparator());
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // The tip follows the total row count, not the size of this page.
                if (mAdapter.getItemCount() == 0) {
                    mViewDelegate.setNoFileTips();
                } else {
                    mViewDelegate.setNoFileTIpsGone();
                }
                hideProgress();
            }
            @Override
            public void onError(Throwable e) {
                // On error, loaded rows stay and hasLoadAll is not set, so a later load-more can
                // try again.
                if (generation != mLoadGeneration) {
                    return;
                }
                isLoading = false;
                if (mAdapter.getItemCount() == 0) {
                    mViewDelegate.setNoFileTips();
                }
                hideProgress();
            }
        }, mBucketId, mAdapter.getItemCount(), MediaStore.MediaColumns.DATE_MODIFIED);
    }

    private void reload() {
        // Bumped first, so any answer still in flight is discarded.
        mLoadGeneration++;
        hasLoadAll = false;
        // Cleared so the next page's offset is 0.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        loadPage();
    }

    private void sort(int sortResId) {
        // Anything but name, size or type, sort_time included, sorts by date.
        switch (sortResId) {
            case R.string.sort_name:
                mFileSortManager.setSortMethod(FileSortManager.SortMethod.name);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByName);
                break;
            case R.string.sort_size:
                mFileSortManager.setSortMethod(FileSortManager.SortMethod.size);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortBySize);
                break;
            case R.string.sort_type:
                mFileSortManager.setSortMethod(FileSortManager.SortMethod.type);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByFileType);
                break;
            default:
                mFileSortManager.setSortMethod(FileSortManager.SortMethod.date);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByLastMotifiedDate);
                break;
        }
        mUserSorted = true;
        // Only the rows loaded so far are sorted here; mUserSorted makes later pages follow the
        // same order.
        Collections.sort(mAdapter.getData(), mFileSortManager.getComparator());
        mAdapter.notifyDataSetChanged();
    }

    private void search(final String text) {
        mSearchAdapter.setSearchText(text);
        mCategoryViewModel.getSearchImagesByBucketName(new CategoryFileOperations.LoadListener<CategorySearchResult>() {
            @Override
            public void onNext(CategorySearchResult result) {
                // Answers arriving after search closed, or for a text no longer in the field, are
                // dropped.
                if (!mViewDelegate.isSearch() || !text.equals(mViewDelegate.getSearchEditText().getText().toString())) {
                    return;
                }
                // A null list is shown as an empty one.
                mSearchAdapter.setData(result.mFileInfos == null ? new ArrayList<CategoryFileInfo>() : result.mFileInfos);
                if (mSearchAdapter.getItemCount() == 0) {
                    mViewDelegate.setNoFileSearchTips();
                } else {
                    mViewDelegate.setNoFileSearchTIpsGone();
                }
            }        }, mBucketId, text);
    }

    private void leaveSearch() {
        mViewDelegate.setSearch(false);
        mViewDelegate.setSearchMenuShow(false);
        // The field is cleared after search is switched off, so the watcher starts no search.
        mViewDelegate.getSearchEditText().setText("");
        mViewDelegate.setNoFileSearchTIpsGone();
    }

    private void enterSelect(int position) {
        mAdapter.setCheck(true);
        // Marks are reset for every row before the pressed row, if any, is marked.
        mAdapter.initSelected(mAdapter.getItemCount());
        if (position >= 0) {
            mAdapter.isSelected.put(position, true);
        }
        mViewDelegate.changeEnterSelectStatus(true);
        mAdapter.notifyDataSetChanged();
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        int count = mFileOperations.getSelected().size();
        mViewDelegate.onFileSelectedCountsChanged(count);
        // All-selected needs a count above zero equal to the row count of the list selected in.
        mViewDelegate.isAllFileSelected(count > 0 && count == selectionSize());
        mFileOperations.updateBar();
    }

    /** The selection marks of the list selected in: the search list's or the album's. */
    private Map<Integer, Boolean> selection() {
        // The delegate's isSelectedSearch flag decides which list's marks are used.
        return mViewDelegate.isSelectedSearch() ? mSearchAdapter.getIsSelected() : mAdapter.getIsSelected();
    }

    private int selectionSize() {
        return mViewDelegate.isSelectedSearch() ? mSearchAdapter.getItemCount() : mAdapter.getItemCount();
    }

    private void cancelFileSelect() {
        // Each list is checked on its own and leaves selection if it is in it.
        if (mSearchAdapter.isCheck()) {
            mViewDelegate.setSelectedSearch(false);
            mSearchAdapter.setCheck(false);
            mSearchAdapter.initSelected(mSearchAdapter.getItemCount());
            mViewDelegate.changeEnterSelectStatus(false);
            mSearchAdapter.notifyDataSetChanged();
        }
        if (mAdapter.isCheck()) {
            mAdapter.setCheck(false);
            mAdapter.initSelected(mAdapter.getItemCount());
            mViewDelegate.changeEnterSelectStatus(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SafManager sees every activity result before the base class does.
        SafManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back leaves selection first, then search, and only then the screen.
        if (mAdapter.isCheck() || mSearchAdapter.isCheck()) {
            cancelFileSelect();
        } else if (mViewDelegate.isSearch()) {
            mViewDelegate.setEndAnimation();
            leaveSearch();
        } else {
            BackpressedUtil.finishActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the registerReceiver call in initData; the file bar's bus subscription is dropped
        // too.
        unregisterReceiver(mReceiver);
        mFileOperations.unbind();
    }
}
