/*
 * Shows the images held in the safe box and lets the user open, share, delete, decrypt or inspect
 * them, one or several at a time. Data comes either from the hosting SafeBoxActivity's cached list
 * or from a sorted query through FileCategoryViewModelImpl. Only entries whose generated plain
 * path maps to the Image category reach the adapter. Selection lives in the adapter's
 * position-to-Boolean map plus the selectedNum counter, and each operation first rebuilds
 * mSelectedFileInfos from that map before acting on it. Two RxBus channels drive it from outside,
 * one for selection, sort and refresh commands and one for decrypt progress and results, while the
 * selection count and toolbar visibility are posted back on "action_category_data_change".
 */
package com.ralsadex.filemanager.ui.fragment.safebox;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.data.bizz.SafManager;
import com.ralsadex.filemanager.data.bizz.safebox.FileIdHelper;
import com.ralsadex.filemanager.data.bizz.safebox.SafeBoxEvent;
import com.ralsadex.filemanager.data.bizz.safebox.SafeBoxHelper;
import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.filemanager.logic.model.events.CategoryChangeAction;
import com.ralsadex.filemanager.logic.model.events.SafeboxImagesOperationAction;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategoryViewModelImpl;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModel;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.ui.activity.SafeBoxActivity;
import com.ralsadex.filemanager.ui.adapter.SafeBoxImagesAdapter;
import com.ralsadex.filemanager.ui.delegate.SafeBoxImagesDelegate;
import com.ralsadex.filemanager.utils.DialogUtils;
import com.ralsadex.filemanager.utils.FileIconUtil;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.mvp.presenter.FragmentPresenter;
import com.ralsadex.mvp.utils.ToastUtils;
import com.ralsadex.safebox.bean.SafeBoxFile;
import com.ralsadex.safebox.dao.SafeBoxFileDao;

import de.greenrobot.dao.Property;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter half of the screen: the SafeBoxImagesDelegate renders the list and buttons, and this
 * class supplies the data and reacts to clicks and bus events.
 */
public class SafeBoxImagesFragment extends FragmentPresenter<SafeBoxImagesDelegate> {
    private SafeBoxImagesAdapter mAdapter;
    /**
     * Column the safe box query sorts on; it starts at last-modify time and is replaced by
     * categoryImagesFileSort.
     */
    private Property mSortType =  SafeBoxFileDao.Properties.LastModifyTime;
    /**
     * Sort direction handed to getSafeboxAllFiles together with mSortType; name sorting sets
     * "asc", time and size set "desc", and type sorting leaves whatever was set before.
     */
    private String mSortOrderBy = "desc";
    /**
     * Subscription for commands on "safe_box_images_action", kept so onDestroyView can unregister
     * the same observable.
     */
    private Observable<SafeboxImagesOperationAction> mEventObservable;
    private FileOperationModel mFileOperationModel;
    /**
     * Holds this fragment so the anonymous decrypt listener can pass it to
     * SafeBoxOperationDeleteCallBack.
     */
    private Fragment mFragment;
    private FileCategoryViewModelImpl mCategoryViewModel;
    /**
     * Files the next operation acts on; getSelectedData clears and refills it from the adapter's
     * selection map, so it is only current right after one of the check methods has run.
     */
    private ArrayList<SafeBoxFile> mSelectedFileInfos = new ArrayList<>();
    /**
     * Image-only subset of the last loaded safe box list, cleared and refilled by
     * querySafeboxImages and handed to the adapter.
     */
    private ArrayList<SafeBoxFile> mFiles = new ArrayList<>();


    /**
     * Running count of checked items, kept by the click handlers and reset by select-all, clear
     * and entering selection mode; it is what gets posted to listeners and is kept apart from
     * mSelectedFileInfos.size().
     */
    private int selectedNum = 0;
    /**
     * Subscription for "safe_box_action" events, which carry decrypt progress and results.
     */
    private Observable<SafeBoxEvent> mSafeBoxObservable;

    @Override
    protected Class<SafeBoxImagesDelegate> getDelegateClass() {
        return SafeBoxImagesDelegate.class;
    }

    public static SafeBoxImagesFragment newInstance() {
        return new SafeBoxImagesFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragment = this;
        // Subscriptions are made once per view here and released in onDestroyView; handlers are
        // moved to the main thread because they touch the adapter and views.
        mEventObservable = RxBusHelper.get().register("safe_box_images_action",
                SafeboxImagesOperationAction.class);
        mEventObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(mFileOperateAcrionEvent);
        mSafeBoxObservable = RxBusHelper.get().register("safe_box_action", SafeBoxEvent.class);
        // In RxJava 1, observeOn has a bounded buffer, so the backpressure operators ahead of it
        // keep a burst of events from raising a missing-backpressure error.
        mSafeBoxObservable.onBackpressureBuffer()
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSafeBoxOperationEvent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the storage access picker go to SafManager before the default fragment
        // handling.
        SafManager.getInstance().onActivityResult(getContext(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters with the same keys and observables that onCreateView registered.
        RxBusHelper.get().unregister("safe_box_images_action", mEventObservable);
        RxBusHelper.get().unregister("safe_box_action", mSafeBoxObservable);
    }

    @Override
    protected void initData() {
        super.initData();
        // Models and adapter are created here; bindEvenListener dereferences mAdapter, so it can
        // only work after this has run, and setUserVisibleHint checks mAdapter for null to skip
        // calls that arrive earlier.
        mCategoryViewModel = new FileCategoryViewModelImpl();
        mFileOperationModel = new FileOperationModelImpl();
        mAdapter = new SafeBoxImagesAdapter(getActivity());
        mViewDelegate.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvenListener() {
        // Tap behaviour depends on whether the adapter is in selection mode: outside it a tap
        // opens the image, inside it a tap toggles that row.
        mAdapter.setOnItemClickListener(new SafeBoxImagesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!mAdapter.isCheck()) {
                    openFile(position);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerOpenFile);
                } else {
                    // The row's checkbox decides the new state; its result is then copied into
                    // selectedNum and the adapter map.
                    CheckBox cb = (CheckBox) view.findViewById(R.id.iv_file_select);
                    cb.toggle();
                    if (cb.isChecked()) {
                        selectedNum ++;
                    } else {
                        selectedNum --;
                    }
                    mAdapter.isSelected.put(position, cb.isChecked()); // Store the selected state.
                    mAdapter.notifyItemChanged(position);
                    // Every position in the map must be true for the all-selected flag; for
                    // example with three images of which two are checked, the loop finds a false
                    // and setSelectedNum(2, false) is posted.
                    boolean isChildAllSeleted = true;
                    for (int i = 0; i < mAdapter.isSelected.size(); i++) {
                        if (!mAdapter.isSelected.get(i)) {
                            isChildAllSeleted = false;
                        }
                    }
                    setSelectedNum(selectedNum, isChildAllSeleted);
                    // setBtnClickable also refreshes mSelectedFileInfos through getSelectedData.
                    setBtnClickable();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedFileOne);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press only enters selection mode; once in it, long presses are ignored
                // and taps do the toggling.
                boolean isCheck = mAdapter.isCheck();
                if (!isCheck) {
                    mAdapter.setCheck(true);
                    mAdapter.getIsSelected().put(position, true);
                    // Entering by long press starts with just the pressed item, so the count
                    // resets to one; if the list holds a single image, that item is the whole list
                    // and all-selected is posted as true.
                    selectedNum = 1;
                    if (mAdapter.getData().size() == selectedNum) {
                        setSelectedNum(selectedNum, true);
                    } else {
                        setSelectedNum(selectedNum, false);
                    }
                    showSelectedView(true);
                    mViewDelegate.changeFileOperationShowState(true);
                    // Full refresh so every row redraws with its checkbox.
                    mAdapter.notifyDataSetChanged();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerLongItemSelected);
                }
            }
        });
        mViewDelegate.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete and decrypt accept any non-empty selection, while share and detail use
                // checkOnlySelected and need exactly one.
                if (checkItemSelected()) {
                    deleteFile();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSafeBoxOPerationMenuDelete);
                }
            }
        });
        mViewDelegate.setDecryptClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected list itself is passed in; the "decrypt" branch of
                // mSafeBoxOperationEvent later prunes failed files from that same list and removes
                // the rest from the adapter.
                if(checkItemSelected())  {
                    // 7 is the decrypt operation type
                    mFileOperationModel.deleteSafeBox(mSelectedFileInfos, new SafeBoxOperationDeleteCallBack(mSelectedFileInfos
                            ,null,mFragment, 7));
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSafeBoxOPerationMenuDecrypt);
                }
            }
        });
        mViewDelegate.setMoveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkOnlySelected()) {
                    shareFile();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSafeBoxOPerationMenuShare);
                }
            }
        });
        mViewDelegate.setDetailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkOnlySelected()) {
                    startLookDeatil();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSafeBoxOPerationMenuDetail);
                }
            }
        });

    }

    /**
     * Dispatches the command strings posted on "safe_box_images_action"; unknown types fall
     * through to default and are ignored.
     */
    private Action1<SafeboxImagesOperationAction> mFileOperateAcrionEvent = new Action1<SafeboxImagesOperationAction>() {

        @Override
        public void call(SafeboxImagesOperationAction imagesOperationAction) {
            switch (imagesOperationAction.getActionType()) {
                case "action_category_add_operation":
                    selectAllFiles();
                    break;
                case "action_category_remove_operation":
                    removeAllSelectFiles();
                    break;
                case "action_category_cancel_operation":
                    cancelFileSelect();
                    break;
                case "safe_box_sort_action":
                    categoryImagesFileSort(imagesOperationAction.getSortType());
                    break;
                case "safe_box_refresh_action":
                    // Refresh re-runs the query with the current sort column and direction.
                    querySafeboxAll(mSortType);
                    break;
                case "safe_box_selected_action":
                    // Selection mode is not entered on an empty list.
                    if (mAdapter.getData().size() == 0) {
                        break;
                    }
                    // Enters selection mode with nothing checked, unlike a long press, which
                    // checks the pressed row.
                    mAdapter.setCheck(true);
                    selectedNum = 0;
                    setSelectedNum(selectedNum, false);
                    showSelectedView(true);
                    mViewDelegate.changeFileOperationShowState(true);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Asks for confirmation, then removes mSelectedFileInfos from the safe box; the caller has
     * just refilled that list through checkItemSelected. Cancelling the dialog also leaves
     * selection mode.
     */
    private void deleteFile() {
        DialogUtils dialogUtils = new DialogUtils();
        String title = BaseApplication.getContext().getString(R.string.file_operation_delete_title);
        String tips = FileUtil.getSafeboxDeleteTips(mSelectedFileInfos);
        dialogUtils.showDeleteDialog(getActivity(), title, tips
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SafeBoxHelper.getInstance().getDeleteFromSafeBoxObaservable(mSelectedFileInfos).subscribe(new Subscriber<List<SafeBoxFile>>() {
                            @Override
                            public void onStart() {
                                showProgress(R.string.safebox_operation_delete);
                            }

                            @Override
                            public void onCompleted() {
                                hideProgress();

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort(R.string.load_error);
                                hideProgress();
                            }

                            @Override
                            public void onNext(List<SafeBoxFile> safeBoxFiles) {
                                // A null or empty result counts as failure: the rows stay and an
                                // error toast is shown.
                                if (safeBoxFiles == null || safeBoxFiles.isEmpty()) {
                                    ToastUtils.showShort(R.string.load_error);
                                } else {
                                    // The deleted rows are dropped from the adapter before
                                    // selection is cleared, because cancelFileSelect empties
                                    // mSelectedFileInfos.
                                    mAdapter.removeSelectedItem(mSelectedFileInfos);
                                    cancelFileSelect();
                                    mViewDelegate.refreshSafeboxAllData();
                                    ToastUtils.showShort(R.string.file_operation_deleted_successfully);
                                }
                                hideProgress();
                            }
                        });
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelFileSelect();
                    }
                });
    }


    /**
     * Opens the image at a position, decrypting it first when no plain copy exists on disk; after
     * decryption it calls itself with the same position so the first branch does the opening.
     */
    private void openFile(final int position){
        final SafeBoxFile safeBoxFile = mAdapter.getItem(position);
        if (safeBoxFile.getFile() != null && safeBoxFile.getFile().exists()) {
            CategoryFileInfo categoryFileInfo = new CategoryFileInfo();
            categoryFileInfo.setPath(safeBoxFile.getFile().getAbsolutePath());
            categoryFileInfo.setDir(false);
            // The decrypted file reference is cleared once handed off, so the next open of this
            // entry goes through decryption again.
            safeBoxFile.setFile(null);
            mFileOperationModel.clickFile(categoryFileInfo, getActivity(), null);
        } else {
            // Decrypt the file first, then open it again
            SafeBoxHelper.getInstance().openSafeBoxDetailSync(safeBoxFile).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<File>(){

                        @Override
                        public void onStart() {
                            showProgress(R.string.loading);
                        }

                        @Override
                        public void onCompleted() {
                            hideProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgress();
                            ToastUtils.showShort(R.string.load_error);
                        }

                        @Override
                        public void onNext(File file) {
                            // Only a file that exists is stored and retried, so the second call
                            // takes the first branch and the recursion goes one level deep; a
                            // failure shows an error and stops.
                            if (file == null || !file.exists()) {
                                ToastUtils.showShort(R.string.load_error);
                            } else {
                                safeBoxFile.setFile(file);
                                openFile(position);
                            }
                            hideProgress();
                        }
                    });
        }
    }

    /**
     * Leaves selection mode and resets the adapter map for the current item count; it does nothing
     * when selection mode is off, so the repeated calls from the success, complete and cancel
     * paths have no further effect.
     */
    private void cancelFileSelect() {
        if (mAdapter.isCheck()) {
            showSelectedView(false);
            mViewDelegate.setBtnUnable(false);
            mViewDelegate.changeFileOperationShowState(false);
            mAdapter.setCheck(false);
            mSelectedFileInfos.clear();
            mAdapter.initSelected(mAdapter.getItemCount());
            // An emptied list shows the no-files hint instead of redrawing rows.
            if (mAdapter.getItemCount() == 0) {
                mViewDelegate.setNoFileTips();
            } else {
                mViewDelegate.setNoFileTIpsGone();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unchecks every row but stays in selection mode; mSelectedFileInfos is left alone and is
     * rebuilt on the next action.
     */
    private void removeAllSelectFiles() {
        mViewDelegate.setBtnUnable(false);
        selectedNum = 0;
        Map<Integer, Boolean> map = mAdapter.getIsSelected();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            map.put(i, false);
        }
        setSelectedNum(selectedNum, false);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Checks every row, and selectedNum becomes the item count, so five images give 5 with
     * all-selected true; with a single image the setBtnUnable(true) call is skipped, matching the
     * more-than-one rule in setBtnClickable.
     */
    private void selectAllFiles() {
        selectedNum = mAdapter.getItemCount();
        if (selectedNum > 1) {
            mViewDelegate.setBtnUnable(true);
        }
        Map<Integer, Boolean> map = mAdapter.getIsSelected();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            map.put(i, true);
        }
        setSelectedNum(selectedNum, true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the count and the all-selected flag on "action_category_data_change" for whatever
     * listens there.
     */
    private void setSelectedNum(int num, boolean isAllselected) {
        CategoryChangeAction mSelectedNumAction = new CategoryChangeAction("action_category_data_change");
        mSelectedNumAction.setActionType("action_category_data_change");
        mSelectedNumAction.setSelectedNum(num);
        mSelectedNumAction.setAllSelected(isAllselected);
        RxBusHelper.get().post("action_category_data_change", mSelectedNumAction);
    }


    /**
     * Uses the same bus key as setSelectedNum but the action type "action_category_file_selected",
     * so listeners tell the two apart by type.
     */
    private void showSelectedView(boolean isShow) {
        CategoryChangeAction mShowSelectedViewAction = new CategoryChangeAction("action_category_data_change");
        mShowSelectedViewAction.setActionType("action_category_file_selected");
        mShowSelectedViewAction.setShowView(isShow);
        RxBusHelper.get().post("action_category_data_change", mShowSelectedViewAction);
    }


    /**
     * Rebuilds mSelectedFileInfos from the checked entries of the adapter map and returns its
     * size.
     */
    private int getSelectedData() {
        mSelectedFileInfos.clear();
        List<SafeBoxFile> mData = mAdapter.getData();
        Map<Integer, Boolean> map = mAdapter.getIsSelected();
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            if (entry.getValue()) {
                // Keys at or past the data size are skipped so get never goes out of bounds; with
                // three items, a checked key 4 is ignored.
                if (entry.getKey() < mData.size()) {
                    mSelectedFileInfos.add(mData.get(entry.getKey()));
                }
            }
        }
        return mSelectedFileInfos.size();
    }

    /**
     * Passes true to setBtnUnable when more than one file is selected, and false for zero or one.
     */
    private void setBtnClickable() {
        int size = getSelectedData();
        if (size > 1) {
            mViewDelegate.setBtnUnable(true);
        } else {
            mViewDelegate.setBtnUnable(false);
        }
    }

    /**
     * True when at least one file is selected, otherwise a prompt toast is shown; either way
     * mSelectedFileInfos is refreshed.
     */
    private boolean checkItemSelected() {
        boolean result = true;
        int size = getSelectedData();
        if (size == 0) {
            result = false;
            ToastUtils.showShort(R.string.file_operation_please_select_file_first);
        }
        return result;
    }

    /**
     * True only for exactly one selected file; zero shows a prompt, while two or more return false
     * without a message.
     */
    private boolean checkOnlySelected() {
        boolean result = true;
        int size = getSelectedData();
        if (size != 1) {
            result = false;
            if (size == 0) {
                ToastUtils.showShort(R.string.file_operation_please_select_file_first);
            }
        }
        return result;
    }

    /**
     * Runs after checkOnlySelected, so index 0 is the single selected file.
     */
    private void startLookDeatil() {
        FileCategoryDetailHelper.getSafeBoxFileDetail(mSelectedFileInfos.get(0), getActivity());
        cancelFileSelect();
    }

    /**
     * Shares the single selected file, decrypting it first when needed and then calling itself
     * again; unlike openFile it keeps the decrypted file reference afterwards.
     */
    private void shareFile() {
        final SafeBoxFile safeBoxFile = mSelectedFileInfos.get(0);
        if (safeBoxFile.getFile() != null && safeBoxFile.getFile().exists()) {
            FileInfo info = new FileInfo();
            info.setName(safeBoxFile.getDisplayName());
            // The shared path comes from generateNormalFilePath, not from the decrypted File
            // object itself.
            info.setPath(SafeBoxHelper.generateNormalFilePath(safeBoxFile));
            FileUtil.shareFile(info, getActivity());
            // Selection is left only after the share hand-off; in the decrypt branch that happens
            // in the recursive call, and a failed decrypt keeps the selection.
            cancelFileSelect();
        } else {
            SafeBoxHelper.getInstance().openSafeBoxDetailSync(safeBoxFile).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<File>(){

                        @Override
                        public void onStart() {
                            showProgress(R.string.loading);
                        }

                        @Override
                        public void onCompleted() {
                            hideProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgress();
                            ToastUtils.showShort(R.string.load_error);
                        }

                        @Override
                        public void onNext(File file) {
                            if (file == null || !file.exists()) {
                                ToastUtils.showShort(R.string.load_error);
                            } else {
                                safeBoxFile.setFile(file);
                                shareFile();
                            }
                            hideProgress();
                        }
                    });
        }
    }

    /**
     * Maps a sort menu string resource to a column and direction, logs the choice and reloads; an
     * unmatched id keeps the current sort and still reloads.
     */
    public void categoryImagesFileSort(int resId) {
        switch (resId) {
            case R.string.sort_name:
                mSortType = SafeBoxFileDao.Properties.DisplayName;
                mSortOrderBy = "asc";
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByName);
                break;

            case R.string.sort_time:
                mSortType = SafeBoxFileDao.Properties.LastModifyTime;
                mSortOrderBy = "desc";
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByLastMotifiedDate);
                break;

            case R.string.sort_size:
                mSortType =  SafeBoxFileDao.Properties.FileLength;
                mSortOrderBy = "desc";
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortBySize);
                break;
            // Type sorting sets no direction, so it reuses the last one, for example "asc" after a
            // name sort or "desc" after a time or size sort.
            case R.string.sort_type:
                mSortType = SafeBoxFileDao.Properties.MetaType;
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByFileType);
        }
        querySafeboxAll(mSortType);
    }
    /**
     * Loads the whole safe box sorted by the given column and mSortOrderBy, then passes a
     * non-empty result on for image filtering.
     */
    private void querySafeboxAll(Property sortType){
        mCategoryViewModel.getSafeboxAllFiles(new OnModelLoadListener<List<SafeBoxFile>>(){
            @Override
            public void onStart() {
                mViewDelegate.showProgress(R.string.loading);
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
            }

            @Override
            public void onNext(List<SafeBoxFile> data) {
                if(data == null || data.isEmpty()){
                    mViewDelegate.setNoFileTips();
                } else {
                    querySafeboxImages(data);
                }
                hideProgress();
            }
        }, sortType, mSortOrderBy);
    }

    /**
     * Both mFiles and the adapter are cleared first, so a reload replaces the rows rather than
     * appending to them; the loop keeps the incoming order, so the query's sort survives the
     * filter.
     */
    private void querySafeboxImages(List<SafeBoxFile> data) {
        mFiles.clear();
        mAdapter.clear();
        for (SafeBoxFile mfile : data) {
            FileCategory mFileType = FileIconUtil.getCategoryFromPath(SafeBoxHelper.generateNormalFilePath(mfile));
            if (mFileType == FileCategory.Image) {
                mFiles.add(mfile);
            }
        }
        if (mFiles == null || mFiles.isEmpty()) {
            mViewDelegate.setNoFileTips();
        } else {
            mViewDelegate.setNoFileTIpsGone();
            mAdapter.setData(mFiles);
            mAdapter.notifyDataSetChanged();
        }
        hideProgress();
    }

    /**
     * When the tab becomes visible it reloads from the activity's cached safe box list instead of
     * querying again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null && mAdapter != null) {
            // The cast requires the fragment to be hosted by SafeBoxActivity.
            List<SafeBoxFile> data = ((SafeBoxActivity) getActivity()).getSafeBoxAllInfo();
            if (data == null || data.isEmpty()){
                mViewDelegate.setNoFileTips();
            } else {
                querySafeboxImages(data);
            }
        }
    }

    /**
     * Handles safe box events; only the "decrypt" operation type is acted on, and its action type
     * chooses between success, error, progress and complete.
     */
    private Action1<SafeBoxEvent> mSafeBoxOperationEvent = new Action1<SafeBoxEvent>() {
        @Override
        public void call(SafeBoxEvent safeBoxEvent) {
            // A null event still hides the progress so the indicator does not stay up.
            if (safeBoxEvent == null) {
                hideProgress();
                return;
            }
            if ("decrypt".equals(safeBoxEvent.getmOperationType())) {
                // Success and complete do the same work: drop the selected rows, leave selection
                // mode, ask the delegate to refresh all safe box data, and hide progress; removal
                // comes before cancelFileSelect, which clears the list.
                if ("success".equals(safeBoxEvent.getmActionType())) {
                    mAdapter.removeSelectedItem(mSelectedFileInfos);
                    cancelFileSelect();
                    mViewDelegate.refreshSafeboxAllData();
                    hideProgress();
                } else if ("error".equals(safeBoxEvent.getmActionType())) {
                    // A failed file is dropped from mSelectedFileInfos, the list that success and
                    // complete later pass to removeSelectedItem, and its name is shown with a
                    // failure message; files outside the current selection are ignored.
                    SafeBoxFile safeBoxFile = safeBoxEvent.getmFile();
                    if (safeBoxFile != null) {
                        // The displayed name is taken from the path FileIdHelper parses out of the
                        // safe file id.
                        String filePath = FileIdHelper.parseId(safeBoxFile.getSafeFileId());
                        if (mSelectedFileInfos.contains(safeBoxFile)) {
                            mSelectedFileInfos.remove(safeBoxFile);
                            mViewDelegate.showToast(FileUtil.getNameFromFilepath(filePath) + " " +
                                    getString(R.string.safebox_operation_decrypt_failed));
                        }
                    }
                } else if ("progress".equals(safeBoxEvent.getmActionType())) {
                    // Progress events only update the progress indicator with the reported
                    // percent.
                    setCustomProgress(safeBoxEvent.getmPercent());
                } else if ("complete".equals(safeBoxEvent.getmActionType())) {
                    mAdapter.removeSelectedItem(mSelectedFileInfos);
                    cancelFileSelect();
                    mViewDelegate.refreshSafeboxAllData();
                    hideProgress();
                }
            }
        }
    };

}
