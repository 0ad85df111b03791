/*
 * Searches file names across all storage as the user types and lists the matches, with a select
 * mode that drives a file operation bar. Typed text goes through the text watcher to search, which
 * asks the category view model and fills the adapter only if the reply still matches the field. A
 * long click enters select mode, taps then flip the adapter's isSelected flags, and each change
 * goes through onSelectionChanged to refresh the count, the select-all state and the bar.
 * mFileOperations is created in bindEvenListener; when an operation finishes it leaves select mode
 * and reruns the current search if anything changed.
 */
package com.ralsadex.filemanager.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper.AllSearchResult;
import com.ralsadex.filemanager.data.bizz.SafManager;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategoryViewModelImpl;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.ui.adapter.AllFileSearchAadpter;
import com.ralsadex.filemanager.ui.delegate.FileSearchDelegate;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.mvp.presenter.ActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search over all storage, opened from the category page's menu: the files whose name holds the
 * text typed, with selection and the file bar.
 */
public class FileSearchActivity extends ActivityPresenter<FileSearchDelegate> {

    private AllFileSearchAadpter mAdapter;
    private FileCategoryViewModelImpl mCategoryViewModel;
    private FileOperationModelImpl mFileOperationModel;
    /**
     * Passed to collectSelected with the adapter's flags and data each time the selection is read.
     */
    private final ArrayList<FileInfo> mSelectedFileInfos = new ArrayList<>();
    /**
     * Created in bindEvenListener, and onSelectionChanged and onDestroy use it, so both depend on
     * that method having run first.
     */
    private CategoryFileOperations mFileOperations;

    @Override
    protected Class<FileSearchDelegate> getDelegateClass() {
        return FileSearchDelegate.class;
    }

    @Override
    protected void initData() {
        super.initData();
        mCategoryViewModel = new FileCategoryViewModelImpl();
        mFileOperationModel = new FileOperationModelImpl();
    }

    @Override
    protected void initView() {
        super.initView();
        mViewDelegate.setHeader(getString(R.string.search_all_files));
        mAdapter = new AllFileSearchAadpter(this, R.string.category_all);
        mViewDelegate.setAdapter(mAdapter);
        mViewDelegate.setStartAnimation();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        mViewDelegate.getSearchEditText().addTextChangedListener(new CategoryFileOperations.SearchTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        mAdapter.setOnItemClickListener(new AllFileSearchAadpter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Outside select mode a tap opens the file and sends an open event; inside it, the
                // tap only flips that row's flag.
                if (!mAdapter.isCheck()) {
                    mFileOperationModel.clickFile(mAdapter.getItem(position), FileSearchActivity.this, null);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerOpenFile);
                } else {
                    mAdapter.isSelected.put(position, !mAdapter.isSelected.get(position));
                    mAdapter.notifyItemChanged(position);
                    onSelectionChanged();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long click while already in select mode does nothing.
                if (!mAdapter.isCheck()) {
                    mAdapter.setCheck(true);
                    // The flags are reset for the whole row count before the pressed row is set,
                    // so the new selection starts from that single row.
                    mAdapter.initSelected(mAdapter.getItemCount());
                    mAdapter.isSelected.put(position, true);
                    mViewDelegate.changeEnterSelectStatus(true);
                    mAdapter.notifyDataSetChanged();
                    onSelectionChanged();
                }
            }
        });
        mViewDelegate.setSelectAllFilesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // all is the opposite of the button's selected state. An unselected button marks
                // every row selected, and a selected one clears them all.
                boolean all = !v.isSelected();
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    mAdapter.isSelected.put(i, all);
                }
                mAdapter.notifyDataSetChanged();
                onSelectionChanged();
            }
        });
        mViewDelegate.setFileSelectCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFileSelect();
            }
        });
        // The selection is built from the adapter's flags. A finished operation always leaves
        // select mode and reloads the list only when changed is true.
        mFileOperations = new CategoryFileOperations(this, mViewDelegate) {
            @Override
            List<FileInfo> getSelected() {
                return CategoryFileOperations.collectSelected(mAdapter.getIsSelected(), mAdapter.getData(), mSelectedFileInfos);
            }

            @Override
            void onOperationDone(boolean changed) {
                cancelFileSelect();
                if (changed) {
                    // Reruns the search with the text still in the field, so renamed, moved or
                    // deleted files disappear from the list.
                    search(mViewDelegate.getSearchEditText().getText().toString());
                }
            }
        };
        mFileOperations.bind();
    }

    /** Searches the names on all storage; an empty text shows nothing. */
    private void search(final String text) {
        // Empty text clears the list and hides the no-result tip without querying anything.
        if (text.isEmpty()) {
            mAdapter.setData(new ArrayList<FileInfo>());
            mViewDelegate.setNoFileSearchTIpsGone();
            return;
        }
        mAdapter.setSearchText(text);
        mCategoryViewModel.getStorageFileSearchFiles(new CategoryFileOperations.LoadListener<AllSearchResult>() {
            @Override
            public void onNext(AllSearchResult result) {
                // Replies for older text are dropped. For example, a slow reply for "ab" that
                // arrives after the field holds "abc" is ignored, so it does not overwrite the
                // newer results.
                if (!text.equals(mViewDelegate.getSearchEditText().getText().toString())) {
                    return;
                }
                // A null list is treated as empty, so the no-result tip is shown for it.
                mAdapter.setData(result.mFileInfos == null ? new ArrayList<FileInfo>() : result.mFileInfos);
                if (mAdapter.getItemCount() == 0) {
                    mViewDelegate.setNoFileSearchTips();
                } else {
                    mViewDelegate.setNoFileSearchTIpsGone();
                }
            }        }, text, "");
    }

    private void onSelectionChanged() {
        int count = mFileOperations.getSelected().size();
        mViewDelegate.onFileSelectedCountsChanged(count);
        // All is reported only when something is selected and every row is. With 0 of 0 rows it
        // stays false.
        mViewDelegate.isAllFileSelected(count > 0 && count == mAdapter.getItemCount());
        mFileOperations.updateBar();
    }

    private void cancelFileSelect() {
        // Does nothing outside select mode, so onOperationDone and the back key can call it in
        // either state.
        if (mAdapter.isCheck()) {
            mAdapter.setCheck(false);
            mAdapter.initSelected(mAdapter.getItemCount());
            mViewDelegate.changeEnterSelectStatus(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SafManager sees the result before the superclass does.
        SafManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In select mode, back leaves select mode and keeps the screen open.
        if (mAdapter.isCheck()) {
            cancelFileSelect();
        } else {
            BackpressedUtil.finishActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what bind set up, after the superclass teardown.
        mFileOperations.unbind();
    }
}
