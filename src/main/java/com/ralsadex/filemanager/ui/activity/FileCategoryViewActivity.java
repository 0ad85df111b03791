/*
 * Shows one category as a list: files come page by page from FileCategoryViewModelImpl, ordered by
 * a MediaStore column, while the Apps category loads all installed apps in one call. Paging state
 * is shared by load, loadPage and the adapter's load-more listener: mPages, isLoading, hasLoadAll
 * and mLoadGeneration. Starting a new load raises the generation, so callbacks from pages asked
 * for earlier are ignored. Selection lives in the adapter's isSelected map, and getSelectedData
 * copies the selected rows into mSelectedFileInfos, which the file bar and the apps bar read. A
 * package-removed receiver keeps the global app list and the Apps rows current. mCategory is set
 * in initData and read by initView, so initData has to run first.
 */
package com.ralsadex.filemanager.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.view.View;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.common.GlobalConstants;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper;
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper.CategorySearchResult;
import com.ralsadex.filemanager.data.bizz.FileSortManager;
import com.ralsadex.filemanager.data.bizz.SafManager;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategoryViewModelImpl;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.ui.adapter.FileCategoryViewAdapter;
import com.ralsadex.filemanager.ui.delegate.FileCategoryViewDelegate;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.mvp.presenter.ActivityPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The screen of one category (Recent, Music, Video, Apps, Documents, Downloads; extra "category",
 * an R.string.category_* id): its files page by page, search, sort, refresh, select and the file
 * bar; for Apps, the installed apps and the apps bar. The delegate's title drop-down, menu and
 * search bar reach it as "action_category_data_change" broadcasts.
 */
public class FileCategoryViewActivity extends ActivityPresenter<FileCategoryViewDelegate> {

    /**
     * R.string.category_* id of the category shown; it is passed to the view model and the
     * delegate, and comparing it with R.string.category_app chooses between the apps path and the
     * paged files path.
     */
    private int mCategory;
    /** The MediaStore column that the pages are ordered by. */
    private String mOrder = MediaStore.MediaColumns.DATE_MODIFIED;
    /**
     * Holds the rows, the search flag, the check (selection) flag and the isSelected map that
     * selection handling reads.
     */
    private FileCategoryViewAdapter mAdapter;
    private FileCategoryViewModelImpl mCategoryViewModel;
    private FileOperationModelImpl mFileOperationModel;
    /**
     * Used only for in-memory sorting, of apps or of search results, which are not re-queried.
     */
    private FileSortManager mFileSortManager;
    /**
     * One list reused for every selection; getSelectedData refills it, cancelFileSelect empties
     * it, and the apps bar reads index 0 when exactly one row is selected.
     */
    private final ArrayList<FileInfo> mSelectedFileInfos = new ArrayList<>();
    /** A page is being loaded; load-more asks for no other until it arrives. */
    private boolean isLoading;
    /**
     * Set when a page comes back null or empty; it stops load-more until load resets it.
     */
    private boolean hasLoadAll;
    /** Pages of rows asked for: a page leaves out the folders that the files table also holds. */
    private int mPages;
    /** Counts the loads from the start; a page asked for by an earlier one is dropped. */
    private int mLoadGeneration;
    /**
     * Created in bindEvenListener; onSelectionChanged calls its updateBar and onDestroy unbinds
     * it.
     */
    private CategoryFileOperations mFileOperations;

    /**
     * Reacts to package removals while this screen exists.
     */
    private final BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_REPLACING marks an update, where the package stays installed, so its row is
            // kept.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            // The intent data is a "package:" Uri, whose scheme-specific part is the package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            // The global app list is updated whatever category is shown; the adapter row is
            // removed only while Apps is shown.
            GlobalConstants.getInstance().removeUninstallApp(packageName);
            if (mCategory == R.string.category_app) {
                mAdapter.removeSelectedAppsItem(packageName);
            }
        }
    };

    /**
     * Receives both actions registered in initData.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("apps_size_notify_action".equals(intent.getAction())) {
                // Only redraws the rows; no data is loaded again.
                mAdapter.notifyDataSetChanged();
            } else if (intent.getBooleanExtra("isChange", false)) {
                // The "data" extra is the new category id; if it is missing, the current category
                // is loaded again.
                changeCategory(intent.getIntExtra("data", mCategory));
            } else {
                // menuType 0 leaves search, 1 sorts by the id in "data" (time if absent), 2
                // reloads, 3 enters selection with no row checked; -1 and other values do nothing.
                switch (intent.getIntExtra("menuType", -1)) {
                    case 0:
                        leaveSearch();
                        break;
                    case 1:
                        sort(intent.getIntExtra("data", R.string.sort_time));
                        break;
                    case 2:
                        reload();
                        break;
                    case 3:
                        // An empty list has nothing to select, so selection mode is not entered.
                        if (mAdapter.getItemCount() > 0) {
                            enterSelect(-1);
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected Class<FileCategoryViewDelegate> getDelegateClass() {
        return FileCategoryViewDelegate.class;
    }

    @Override
    protected void initData() {
        super.initData();
        // Recent is used when the extra is absent.
        mCategory = getIntent().getIntExtra("category", R.string.category_recent);
        mCategoryViewModel = new FileCategoryViewModelImpl();
        mFileOperationModel = new FileOperationModelImpl();
        mFileSortManager = new FileSortManager();
        IntentFilter filter = new IntentFilter("action_category_data_change");
        filter.addAction("apps_size_notify_action");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(mReceiver, filter);
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Package-removed intents carry a "package:" Uri, and a filter with no data scheme matches
        // only intents without data, so it would miss them.
        packageFilter.addDataScheme("package");
        registerReceiver(mPackageReceiver, packageFilter);
    }

    @Override
    protected void initView() {
        super.initView();
        // Built with mCategory, which initData must have set already.
        mAdapter = new FileCategoryViewAdapter(this, mCategory);
        mViewDelegate.setAdapter(mAdapter);
        mViewDelegate.setCategory(mCategory);
        mViewDelegate.setHeader(getString(mCategory));
        mAdapter.setOnLoadMoreListener(new FileCategoryViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No page is requested while one is pending, after the end has been reached, while
                // search results replace the list, or for Apps, which arrive whole.
                if (!isLoading && !hasLoadAll && !mAdapter.isSearch() && mCategory != R.string.category_app) {
                    loadPage();
                }
            }
        });
        // The first load starts after the adapter is attached to the delegate.
        load();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        mAdapter.setOnItemClickListener(new FileCategoryViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Outside selection a tap opens the file; inside selection it flips that row's
                // entry in isSelected and refreshes the counts and the bar.
                if (!mAdapter.isCheck()) {
                    mFileOperationModel.clickFile(mAdapter.getItem(position), FileCategoryViewActivity.this, null);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerOpenFile);
                } else {
                    mAdapter.isSelected.put(position, !mAdapter.isSelected.get(position));
                    mAdapter.notifyItemChanged(position);
                    onSelectionChanged();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedFileOne);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (!mAdapter.isCheck()) {
                    enterSelect(position);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerLongItemSelected);
                }
            }
        });
        // The text is searched only while the delegate is in search mode, so clearing the field in
        // leaveSearch starts no search.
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
                // The button's selected state mirrors "all selected" as set by onSelectionChanged,
                // so a click with everything selected clears every row and otherwise selects every
                // row.
                boolean all = !v.isSelected();
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    mAdapter.isSelected.put(i, all);
                }
                mAdapter.notifyDataSetChanged();
                onSelectionChanged();
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedFileAll);
            }
        });
        mViewDelegate.setFileSelectCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFileSelect();
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedStatusClose);
            }
        });
        // getSelected refreshes the list from the adapter before handing it out; after an
        // operation, selection is left and the list is reloaded only if files changed.
        mFileOperations = new CategoryFileOperations(this, mViewDelegate) {
            @Override
            List<FileInfo> getSelected() {
                getSelectedData();
                return mSelectedFileInfos;
            }

            @Override
            void onOperationDone(boolean changed) {
                cancelFileSelect();
                if (changed) {
                    reload();
                }
            }
        };
        mFileOperations.bind();
        bindAppsBar();
    }

    /**
     * Each apps action acts only when exactly one app is selected, matching setBtnUnable(count !=
     * 1).
     */
    private void bindAppsBar() {
        mViewDelegate.setAppsShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectedData() == 1) {
                    FileUtil.shareFile(mSelectedFileInfos.get(0), FileCategoryViewActivity.this);
                    cancelFileSelect();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerAppsOPerationMenuShare);
                }
            }
        });
        mViewDelegate.setAppsOpenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectedData() == 1) {
                    // getLaunchIntentForPackage returns null for a package with no launcher entry;
                    // then nothing starts, but selection is still left.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(selectedPackage());
                    if (intent != null) {
                        startActivity(intent);
                    }
                    cancelFileSelect();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerAppsOPerationMenuOpen);
                }
            }
        });
        mViewDelegate.setAppsUninstallClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectedData() == 1) {
                    String packageName = selectedPackage();
                    // ACTION_DELETE hands uninstalling to the system; the row goes away when
                    // mPackageReceiver gets the removal broadcast.
                    startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
                    cancelFileSelect();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerAppsOPerationMenuUninstall);
                }
            }
        });
        mViewDelegate.setAppsDetailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectedData() == 1) {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + selectedPackage())));
                    cancelFileSelect();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerAppsOPerationMenuDetail);
                }
            }
        });
    }

    private String selectedPackage() {
        // Called only after getSelectedData returned 1, so index 0 exists; the cast relies on Apps
        // rows being CategoryFileInfo.
        return ((CategoryFileInfo) mSelectedFileInfos.get(0)).getPackageName();
    }

    /** Loads the category from its start: all apps, or the first page of files. */
    private void load() {
        // Paging restarts at offset 0, and raising the generation makes callbacks of pages asked
        // for before this call return early.
        hasLoadAll = false;
        mPages = 0;
        mLoadGeneration++;
        if (mCategory == R.string.category_app) {
            // isLoading is set for Apps too, although load-more never asks for pages there.
            isLoading = true;
            mCategoryViewModel.getCategoryFileInfo(new CategoryFileOperations.LoadListener<List<CategoryFileInfo>>() {
                @Override
                public void onNext(List<CategoryFileInfo> data) {
                    isLoading = false;
                    // The app list is kept globally, where the package receiver removes
                    // uninstalled apps.
                    GlobalConstants.getInstance().setAppsInfo(data);
                    // A null result becomes an empty list, so the adapter always gets a list and
                    // the tips show.
                    mAdapter.setData(data == null ? new ArrayList<CategoryFileInfo>() : data);
                    showListOrTips();
                }
            }, mCategory);
        } else {
            loadPage();
        }
    }

    private void loadPage() {
        isLoading = true;
        // Captured so that both callbacks can tell whether a newer load has started since this
        // request.
        final int generation = mLoadGeneration;
        mCategoryViewModel.getCategoryFiles(new CategoryFileOperations.LoadListener<List<CategoryFileInfo>>() {
            @Override
            public void onNext(List<CategoryFileInfo> data) {
                if (generation != mLoadGeneration) {
                    return;
                }
                isLoading = false;
                // Pages arriving while search results are shown are dropped; leaveSearch reloads
                // from the start, so no rows are lost.
                if (mAdapter.isSearch()) {
                    return;
                }
                // A null or empty page marks the end; rows from earlier pages stay shown.
                if (data == null || data.isEmpty()) {
                    hasLoadAll = true;
                } else {
                    // addData appends this page after the earlier ones.
                    mAdapter.addData(data);
                    mAdapter.notifyDataSetChanged();
                }
                showListOrTips();
            }

            @Override
            public void onError(Throwable e) {
                if (generation != mLoadGeneration) {
                    return;
                }
                isLoading = false;
                showListOrTips();
            }
        }, mCategory, mPages++ * FileCategoryDetailHelper.mPageNum, mOrder);
    }

    private void reload() {
        // The adapter is cleared before load, otherwise the first page would be appended to the
        // old rows.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        load();
    }

    private void showListOrTips() {
        if (mAdapter.getItemCount() == 0) {
            // The empty-list tips depend on the category.
            mViewDelegate.setNoFileTips(mCategory);
        } else {
            mViewDelegate.setNoFileTIpsGone();
        }
    }

    /** The title's drop-down picked another category: the list is loaded again in place. */
    private void changeCategory(int category) {
        // Selection is cleared first because the isSelected positions refer to the old rows.
        cancelFileSelect();
        mCategory = category;
        mViewDelegate.setCategory(category);
        // Delegate and adapter get the new category before reload queries it.
        mAdapter.setCategory(category);
        reload();
    }

    /** Name and type sort by a MediaStore column; apps, which are not in it, are sorted here. */
    private void sort(int sortResId) {
        FileSortManager.SortMethod method;
        Map<String, String> hit;
        switch (sortResId) {
            case R.string.sort_name:
                mOrder = MediaStore.MediaColumns.TITLE;
                method = FileSortManager.SortMethod.name;
                hit = AnalyticsParams.mTrackerSortByName;
                break;
            case R.string.sort_size:
                mOrder = MediaStore.MediaColumns.SIZE;
                method = FileSortManager.SortMethod.size;
                hit = AnalyticsParams.mTrackerSortBySize;
                break;
            case R.string.sort_type:
                mOrder = MediaStore.MediaColumns.MIME_TYPE;
                method = FileSortManager.SortMethod.type;
                hit = AnalyticsParams.mTrackerSortByFileType;
                break;
            // R.string.sort_time and any id not listed above sort by modification date.
            default:
                mOrder = MediaStore.MediaColumns.DATE_MODIFIED;
                method = FileSortManager.SortMethod.date;
                hit = AnalyticsParams.mTrackerSortByLastMotifiedDate;
                break;
        }
        mViewDelegate.getTracker().send(hit);
        // Apps and search results are not re-queried, so they are sorted in place; reloading
        // during search would clear the results and the arriving pages would be dropped.
        if (mCategory == R.string.category_app || mAdapter.isSearch()) {
            mFileSortManager.setSortMethod(method);
            // Sorts the adapter's own list, so a later page append (outside search) keeps no such
            // order.
            Collections.sort(mAdapter.getData(), mFileSortManager.getComparator());
            mAdapter.notifyDataSetChanged();
        } else {
            // Files are fetched again from offset 0, ordered by the new mOrder column.
            reload();
        }
    }

    private void search(final String text) {
        // The search flag is set before the request, so pending page callbacks stop adding rows.
        mAdapter.setSearch(true);
        mAdapter.setSearchText(text);
        mCategoryViewModel.getFileSearchFiles(new CategoryFileOperations.LoadListener<CategorySearchResult>() {
            @Override
            public void onNext(CategorySearchResult result) {
                // A result for an older text than the one in the field is dropped.
                if (!mAdapter.isSearch() || !text.equals(mViewDelegate.getSearchEditText().getText().toString())) {
                    return;
                }
                List<CategoryFileInfo> files = result.mFileInfos;
                // A null result shows as an empty list with the no-result tips.
                mAdapter.setData(files == null ? new ArrayList<CategoryFileInfo>() : files);
                if (mAdapter.getItemCount() == 0) {
                    mViewDelegate.setNoFileSearchTips();
                } else {
                    mViewDelegate.setNoFileSearchTIpsGone();
                }
            }        }, mCategory, text);
    }

    private void leaveSearch() {
        // Search mode is turned off before the text is cleared, so the text watcher ignores the
        // empty text.
        mViewDelegate.setSearch(false);
        mAdapter.setSearch(false);
        mViewDelegate.getSearchEditText().setText("");
        mViewDelegate.setNoFileSearchTIpsGone();
        // Search replaced the adapter's data, so the paged list is loaded again from the start.
        reload();
    }

    /** Enters selection, with the row at position selected (none for -1). */
    private void enterSelect(int position) {
        mAdapter.setCheck(true);
        // The selection map is sized to the rows now shown.
        mAdapter.initSelected(mAdapter.getItemCount());
        if (position >= 0) {
            mAdapter.isSelected.put(position, true);
        }
        // The second argument tells the delegate whether the Apps category is shown.
        mViewDelegate.changeEnterSelectStatus(true, mCategory == R.string.category_app);
        mAdapter.notifyDataSetChanged();
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        // The count comes from a fresh copy of the selected rows.
        int count = getSelectedData();
        mViewDelegate.onFileSelectedCountsChanged(count);
        // count > 0 keeps an empty list from showing as all selected.
        mViewDelegate.isAllFileSelected(count > 0 && count == mAdapter.getItemCount());
        // Actions that need one item are disabled unless exactly one row is selected.
        mViewDelegate.setBtnUnable(count != 1);
        mFileOperations.updateBar();
    }

    private void cancelFileSelect() {
        // Check mode is left only if it is on, but the copied selection is always emptied.
        if (mAdapter.isCheck()) {
            mAdapter.setCheck(false);
            mAdapter.initSelected(mAdapter.getItemCount());
            mViewDelegate.changeEnterSelectStatus(false, mCategory == R.string.category_app);
            mAdapter.notifyDataSetChanged();
        }
        mSelectedFileInfos.clear();
    }

    private int getSelectedData() {
        // collectSelected fills mSelectedFileInfos from the isSelected map and the adapter data;
        // the size of what it returns is the selected count.
        return CategoryFileOperations.collectSelected(mAdapter.getIsSelected(), mAdapter.getData(), mSelectedFileInfos).size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed to SafManager before the superclass gets it.
        SafManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection, then search, and only then finishes the screen.
        if (mAdapter.isCheck()) {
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
        // Both receivers were registered in initData, so both are unregistered here together with
        // the file operations.
        unregisterReceiver(mReceiver);
        unregisterReceiver(mPackageReceiver);
        mFileOperations.unbind();
    }
}
