/*
 * Shows every file stored in the safe box as a sorted list and lets the user pick items to delete,
 * decrypt, share or inspect. initData builds the models and adapter and loads the list; item
 * clicks either open a file or, in selection mode, toggle a checkbox. Commands from other screens
 * arrive on the "safe_box_all_action" RxBus tag, and decrypt progress and results arrive on
 * "safe_box_action". Both subscriptions are made in onCreateView and released in onDestroyView.
 * Selection state is shared between the adapter's isSelected map, the selectedNum counter and
 * mSelectedFileInfos, which getSelectedData rebuilds before each toolbar action.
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
import com.ralsadex.filemanager.logic.model.events.SafeboxAllOperationAction;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategoryViewModelImpl;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModel;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.ui.activity.SafeBoxActivity;
import com.ralsadex.filemanager.ui.adapter.SafeBoxCommonAdapter;
import com.ralsadex.filemanager.ui.delegate.SafeBoxCommonDelegate;
import com.ralsadex.filemanager.utils.DialogUtils;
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

public class SafeBoxAllFragment extends FragmentPresenter<SafeBoxCommonDelegate> {

    private FileCategoryViewModelImpl    mCategoryViewModel;
    private SafeBoxCommonAdapter         mAdapter;
    private FileOperationModel             mFileOperationModel;
    /**
     * Default order is newest modification first; categoryAllFileSort changes this together with
     * mSortOrderBy, and refreshes reuse whichever pair is current.
     */
    private Property                   mSortType          = SafeBoxFileDao.Properties.LastModifyTime;
    /**
     * Sort direction passed to the query next to mSortType: "asc" for name, "desc" for every other
     * key set in categoryAllFileSort.
     */
    private String                     mSortOrderBy       = "desc";
    private Observable<SafeboxAllOperationAction>
                    mEventObservable;                     //all file operation observable event
    /**
     * Carries decrypt events (progress, error, success, complete) that mSafeBoxOperationEvent
     * turns into list and progress updates.
     */
    private Observable<SafeBoxEvent> mSafeBoxObservable;
    /**
     * Snapshot of the chosen files, rebuilt from the adapter's isSelected map by getSelectedData;
     * delete, decrypt, share, detail and the decrypt event handler all read it.
     */
    private ArrayList<SafeBoxFile> mSelectedFileInfos = new ArrayList<>();
    /**
     * Running count kept by the click, long-click and select-all/none handlers and posted through
     * setSelectedNum; it is not recomputed from the map, so every handler that changes selection
     * must update it.
     */
    private int                      selectedNum        = 0;
    /**
     * Kept so the anonymous decrypt listener can pass the fragment itself to the delete callback.
     */
    private Fragment mFragment;

    @Override
    protected Class<SafeBoxCommonDelegate> getDelegateClass() {
        return SafeBoxCommonDelegate.class;
    }

    public static SafeBoxAllFragment newInstance() {
        return new SafeBoxAllFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragment = this;
        // The tag strings here must match those in onDestroyView, or the observable cannot be
        // unregistered.
        mEventObservable = RxBusHelper.get().register("safe_box_all_action", SafeboxAllOperationAction.class);
        mEventObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(mFileOperateAcrionEvent);
        mSafeBoxObservable = RxBusHelper.get().register("safe_box_action", SafeBoxEvent.class);
        // Backpressure operators are applied before switching to the main thread, since progress
        // events may arrive faster than the UI consumes them.
        mSafeBoxObservable.onBackpressureBuffer().onBackpressureLatest()
                          .observeOn(AndroidSchedulers.mainThread()).subscribe(mSafeBoxOperationEvent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to SafManager first, then to the default fragment
        // handling.
        SafManager.getInstance().onActivityResult(getContext(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops bus events from reaching handlers that touch a view which no longer
        // exists.
        RxBusHelper.get().unregister("safe_box_all_action", mEventObservable);
        RxBusHelper.get().unregister("safe_box_action", mSafeBoxObservable);
    }

    @Override
    protected void initData() {
        super.initData();
        mCategoryViewModel = new FileCategoryViewModelImpl();
        mFileOperationModel = new FileOperationModelImpl();
        // The adapter is given the "all" category label, the same string used for the empty-list
        // tip.
        mAdapter = new SafeBoxCommonAdapter(getActivity(), R.string.category_all);
        mViewDelegate.setAdapter(mAdapter);
        // The first load uses the defaults in mSortType and mSortOrderBy.
        querySafeboxAll(mSortType);
    }

    @Override
    protected void bindEvenListener() {
        mAdapter.setOnItemClickListener(new SafeBoxCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Outside selection mode a tap opens the file; inside it the tap toggles that
                // row's checkbox.
                if (!mAdapter.isCheck()) {
                    openFile(position);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerOpenFile);
                } else {
                    CheckBox cb = (CheckBox) view.findViewById(R.id.iv_file_select);
                    cb.toggle();
                    if (cb.isChecked()) {
                        selectedNum++;
                    } else {
                        selectedNum--;
                    }
                    // The map is keyed by adapter position and is what getSelectedData later reads
                    // to build mSelectedFileInfos.
                    mAdapter.isSelected.put(position, cb.isChecked());
                    // All-selected is true only when every entry is checked; for example, with
                    // three rows where rows 0 and 1 are checked, checking row 2 gives selectedNum
                    // 3 and true.
                    boolean  isChildAllSeleted = true;
                    for (int i = 0; i < mAdapter.isSelected.size(); i++) {
                        if (!mAdapter.isSelected.get(i)) {
                            isChildAllSeleted = false;
                        }
                    }
                    setSelectedNum(selectedNum, isChildAllSeleted);
                    // Also refreshes mSelectedFileInfos as a side effect of getSelectedData.
                    setBtnClickable();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedFileOne);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long click only enters selection mode; once already in it, further long clicks
                // do nothing.
                boolean isCheck = mAdapter.isCheck();
                if (!isCheck) {
                    mAdapter.setCheck(true);
                    mAdapter.getIsSelected().put(position, true);
                    // Entering selection mode starts the count over at the pressed row.
                    selectedNum = 1;
                    if (mAdapter.getData().size() == selectedNum) { // when there is just a item
                        setSelectedNum(selectedNum, true);
                    } else {
                        setSelectedNum(selectedNum, false);
                    }
                    showSelectedView(true);
                    mViewDelegate.changeFileOperationShowState(true);
                    mAdapter.notifyDataSetChanged();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerLongItemSelected);
                }
            }
        });
        mViewDelegate.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkItemSelected refreshes mSelectedFileInfos, so the delete dialog sees the
                // current selection.
                if (checkItemSelected()) {
                    deleteFile();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSafeBoxOPerationMenuDelete);
                }
            }
        });
        mViewDelegate.setDecryptClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkItemSelected()) {
                    // The selection is not cleared here; mSafeBoxOperationEvent removes the items
                    // and leaves selection mode when decrypt success or complete events arrive.
                    mFileOperationModel.deleteSafeBox(mSelectedFileInfos,new SafeBoxOperationDeleteCallBack(mSelectedFileInfos, null,mFragment, 7));
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSafeBoxOPerationMenuDecrypt);
                }
            }
        });
        mViewDelegate.setMoveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share and detail need exactly one selected file; with two or more the click is
                // ignored without a message.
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

    /*
    * delete the file
    */
    private void deleteFile() {
        DialogUtils dialogUtils = new DialogUtils();
        String title = BaseApplication.getContext().getString(R.string.file_operation_delete_title);
        // The dialog text is built from the current selection.
        String tips = FileUtil.getSafeboxDeleteTips(mSelectedFileInfos);
        dialogUtils.showDeleteDialog(getActivity(), title, tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) { //delete current selected file
                // The delete observable is subscribed only after the user confirms in the dialog.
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
                        // Any non-empty result counts as success, and the whole selection is
                        // removed from the adapter, not only the returned files.
                        if (safeBoxFiles != null && !safeBoxFiles.isEmpty()) {
                            mAdapter.removeSelectedItem(mSelectedFileInfos);
                            cancelFileSelect();
                            ToastUtils.showShort(R.string.file_operation_deleted_successfully);
                        } else {
                            ToastUtils.showShort(R.string.load_error);
                        }
                        hideProgress();
                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the dialog also leaves selection mode.
                cancelFileSelect();
            }
        });
    }

    private void openFile(final int position) {
        // The item must already hold a decrypted copy that still exists on disk; otherwise it is
        // decrypted first on a new thread.
        final SafeBoxFile safeBoxFile = mAdapter.getItem(position);
        if (safeBoxFile.getFile() != null && safeBoxFile.getFile().exists()) {
            CategoryFileInfo categoryFileInfo = new CategoryFileInfo();
            categoryFileInfo.setPath(safeBoxFile.getFile().getAbsolutePath());
            categoryFileInfo.setDir(false);
            // drop the reference to the decrypted file so it is decrypted again next time
            safeBoxFile.setFile(null);
            // The decrypted copy is opened as a plain file through the normal file-open path.
            mFileOperationModel.clickFile(categoryFileInfo, getActivity(), null);
        } else {
            // Decryption runs off the main thread, and results are delivered back on it so the
            // adapter and progress UI can be touched.
            SafeBoxHelper.getInstance().openSafeBoxDetailSync(safeBoxFile)
                         .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new Subscriber<File>() {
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
                                 // Only an existing file is stored, so the recursive call is sure
                                 // to take the open branch rather than decrypting again.
                                 if (file != null && file.exists()) {
                                     safeBoxFile.setFile(file);
                                     // The second call finds the file set and opens it, which
                                     // clears the reference again.
                                     openFile(position);
                                 } else {
                                     ToastUtils.showShort(R.string.load_error);
                                 }
                                 hideProgress();
                             }
                         });
        }
    }

    /**
    * cancel the file operation
    */
    private void cancelFileSelect() {
        // Acts only in selection mode, so repeated cancel events are harmless.
        if (mAdapter.isCheck()) {
            showSelectedView(false);
            mViewDelegate.setBtnUnable(false);
            mViewDelegate.changeFileOperationShowState(false);
            mAdapter.setCheck(false);
            mSelectedFileInfos.clear();
            // Rebuilds the selection map for the current item count, which may have shrunk after a
            // delete or decrypt.
            mAdapter.initSelected(mAdapter.getItemCount());
            //show no file tips
            if (mAdapter.getItemCount() == 0) {
                mViewDelegate.setNoFileTips(R.string.category_all);
            } else {
                mViewDelegate.setNoFileTIpsGone();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Remove all Selected Items.
     */
    private void removeAllSelectFiles() {
        mViewDelegate.setBtnUnable(false);
        // The counter and every map entry are reset together so the posted count matches the
        // checkboxes.
        selectedNum = 0;
        Map<Integer, Boolean> map = mAdapter.getIsSelected();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            map.put(i, false);
        }
        setSelectedNum(selectedNum, false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Select all items in the dataset.
     */
    private void selectAllFiles() {
        // With five items, selectedNum becomes 5, setBtnUnable(true) is called, keys 0 to 4 are
        // set true, and 5 with all-selected true is posted.
        selectedNum = mAdapter.getItemCount();
        // With exactly one item setBtnUnable is not called here, matching setBtnClickable, which
        // passes true only for more than one item.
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
     * Set num of the selected files
     *
     * @param num Selected items number
     * @param isAllselected Select all flag
     */
    private void setSelectedNum(int num, boolean isAllselected) {
        // Count updates and show/hide updates share the "action_category_data_change" tag and are
        // told apart by their action type.
        CategoryChangeAction mSelectedNumAction = new CategoryChangeAction("action_category_data_change");
        mSelectedNumAction.setActionType("action_category_data_change");
        mSelectedNumAction.setSelectedNum(num);
        mSelectedNumAction.setAllSelected(isAllselected);
        RxBusHelper.get().post("action_category_data_change", mSelectedNumAction);
    }

    /**
     * Post new action to the RxBus queue
     *
     * @param isShow Whether the operation bar is displayed
     */
    private void showSelectedView(boolean isShow) {
        // Although sent on the data-change tag, the action type "action_category_file_selected"
        // marks it as a show/hide request for the operation bar.
        CategoryChangeAction mShowSelectedViewAction = new CategoryChangeAction("action_category_data_change");
        mShowSelectedViewAction.setActionType("action_category_file_selected");
        mShowSelectedViewAction.setShowView(isShow);
        RxBusHelper.get().post("action_category_data_change", mShowSelectedViewAction);
    }

    /**
     * get the selected item.
     *
     * @return how many items is selected
     */
    private int getSelectedData() {
        // The list is rebuilt from scratch on each call, so it always mirrors the map at that
        // moment.
        mSelectedFileInfos.clear();
        List<SafeBoxFile> mData = mAdapter.getData();
        Map<Integer, Boolean> map = mAdapter.getIsSelected();
        for (Map.Entry<Integer, Boolean> mEntry : map.entrySet()) {
            // Keys past the end of the data are skipped; with the map {0:true, 1:false, 2:true}
            // and two items, only item 0 is added.
            if (mEntry.getValue() && mEntry.getKey() < mData.size()) {
                mSelectedFileInfos.add(mData.get(mEntry.getKey()));
            }
        }
        return mSelectedFileInfos.size();
    }

    /**
     * after the select or cancel ,we should change the btn disable state
     */
    private void setBtnClickable() {
        int size = getSelectedData();
        // For example, three selected files give true, while one or none give false.
        if (size > 1) {
            mViewDelegate.setBtnUnable(true);
        } else {
            mViewDelegate.setBtnUnable(false);
        }
    }

    /*
    * when click the button will check is the file selected ,if not ,will show a toast
    */
    private boolean checkItemSelected() {
        // Besides checking, this refreshes mSelectedFileInfos for the action that follows.
        int size = getSelectedData();
        if (size == 0) {
            ToastUtils.showShort(R.string.file_operation_please_select_file_first);
            return false;
        }
        return true;
    }

    /*
       * just select one file ,now it support share for only one
       */
    private boolean checkOnlySelected() {
        int size = getSelectedData();
        // One returns true, zero shows a toast, and two or more return false with no message.
        if (size == 1) {
            return true;
        } else if (size == 0) {
            ToastUtils.showShort(R.string.file_operation_please_select_file_first);
        }
        return false;
    }

    /*
    * look detail for the selected file
    */
    private void startLookDeatil() {
        // Safe to index 0 because checkOnlySelected has just confirmed exactly one entry.
        FileCategoryDetailHelper.getSafeBoxFileDetail(mSelectedFileInfos.get(0), getActivity());
        cancelFileSelect();
    }

    /**
     * Share the file ,if not exist ,will first get it from the safebox
     */
    private void shareFile() {
        // Like openFile, this needs a decrypted copy on disk and otherwise decrypts first, then
        // retries.
        final SafeBoxFile safeBoxFile = mSelectedFileInfos.get(0);
        if (safeBoxFile.getFile() != null && safeBoxFile.getFile().exists()) {
            FileInfo info = new FileInfo();
            info.setName(safeBoxFile.getDisplayName());
            // The shared path comes from SafeBoxHelper for this entry, not from the decrypted file
            // object.
            info.setPath(SafeBoxHelper.generateNormalFilePath(safeBoxFile));
            FileUtil.shareFile(info, getActivity());
            cancelFileSelect();
        } else {
            SafeBoxHelper.getInstance().openSafeBoxDetailSync(safeBoxFile)
                         .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new Subscriber<File>() {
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
                                 if (file != null && file.exists()) {
                                     safeBoxFile.setFile(file);
                                     // The retry finds the file set, shares it and leaves
                                     // selection mode.
                                     shareFile();
                                 } else {
                                     ToastUtils.showShort(R.string.load_error);
                                 }
                                 hideProgress();
                             }
                         });
        }
    }


    /**
     * Action handle
     */
    private Action1<SafeboxAllOperationAction> mFileOperateAcrionEvent = new
            Action1<SafeboxAllOperationAction>() {
                @Override
                public void call(SafeboxAllOperationAction allOperationAction) {
                    // Commands are matched by their action-type string; unknown types are ignored.
                    switch (allOperationAction.getActionType()) {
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
                            categoryAllFileSort(allOperationAction.getSortType());
                            break;
                        case "safe_box_refresh_action":
                            // A refresh empties the list first, then reloads with the current sort
                            // key and order.
                            mAdapter.clear();
                            querySafeboxAll(mSortType);
                            break;
                        case "safe_box_selected_action":
                            // Enters selection mode with nothing chosen, but only when the list
                            // has items.
                            if (mAdapter.getData().size() != 0) {
                                mAdapter.setCheck(true);
                                selectedNum = 0;
                                setSelectedNum(selectedNum, false);
                                showSelectedView(true);
                                mViewDelegate.changeFileOperationShowState(true);
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * tis is the observer for the safebox operation
     */
   private Action1<SafeBoxEvent> mSafeBoxOperationEvent = new Action1<SafeBoxEvent>() {
        @Override
        public void call(SafeBoxEvent safeBoxEvent) {
            // A null event only hides the progress indicator.
            if (safeBoxEvent == null)
                hideProgress();
            else if ("decrypt".equals(safeBoxEvent.getmOperationType())) {
                if ("success".equals(safeBoxEvent.getmActionType())) {
                    mAdapter.removeSelectedItem(mSelectedFileInfos);
                    cancelFileSelect();
                    hideProgress();
                } else if ("error".equals(safeBoxEvent.getmActionType())) {
                    SafeBoxFile file = safeBoxEvent.getmFile();
                    if (file != null) {
                        String filePath = FileIdHelper.parseId(file.getSafeFileId());
                        // A file that failed to decrypt is dropped from the selection so that the
                        // later complete event removes only the files that succeeded from the
                        // list.
                        if (mSelectedFileInfos.contains(file)) {
                            mSelectedFileInfos.remove(file);
                            mViewDelegate.showToast(FileUtil.getNameFromFilepath(filePath) + " " + getString(R.string.safebox_operation_decrypt_failed));
                        }
                    }
                } else if ("progress".equals(safeBoxEvent.getmActionType())) {
                    // Progress events carry a percentage that drives the custom progress display.
                    setCustomProgress(safeBoxEvent.getmPercent());
                } else if ("complete".equals(safeBoxEvent.getmActionType())) {
                    mAdapter.removeSelectedItem(mSelectedFileInfos);
                    cancelFileSelect();
                    hideProgress();
                }
            }
        }
    };

    /**
     * Query data and sort
     */
    public void categoryAllFileSort(int resId) {
        // An unknown id leaves the sort key and order unchanged but still reloads the list.
        switch (resId) {
            case R.string.sort_name:
                mSortType = SafeBoxFileDao.Properties.DisplayName;
                // Names sort ascending; size, time and type sort descending.
                mSortOrderBy = "asc";
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByName);
                break;
            case R.string.sort_size:
                mSortType = SafeBoxFileDao.Properties.FileLength;
                mSortOrderBy = "desc";
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortBySize);
                break;
            case R.string.sort_time:
                mSortType = SafeBoxFileDao.Properties.LastModifyTime;
                mSortOrderBy = "desc";
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByLastMotifiedDate);
                break;
            case R.string.sort_type:
                mSortType = SafeBoxFileDao.Properties.MetaType;
                mSortOrderBy = "desc";
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByFileType);
                break;
            default:
        }
        // The adapter is emptied so the reload replaces the list instead of adding to it.
        mAdapter.clear();
        querySafeboxAll(mSortType);
    }

    /**
     * @param property   sort key
     */
    private void querySafeboxAll(Property property) {
        OnModelLoadListener<List<SafeBoxFile>> list = new OnModelLoadListener<List<SafeBoxFile>>() {
            @Override
            public void onStart() {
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
                // A non-empty result replaces the adapter data and hides the empty tip.
                if (data != null && !data.isEmpty()) {
                    mViewDelegate.setNoFileTIpsGone();
                    mAdapter.setData(data);
                    mAdapter.notifyDataSetChanged();
                    // The result can arrive after the fragment is detached, so the activity is
                    // checked before the list is passed to it.
                    if (getActivity() != null) {
                        ((SafeBoxActivity) getActivity()).setSafeBoxAllInfo(mAdapter.getData());
                    }
                } else if (mAdapter.getItemCount() == 0) {
                    mViewDelegate.setNoFileTips(R.string.category_all);
                }
                hideProgress();
            }
        };
        // The sort key passed in and the field mSortOrderBy together decide the order of the
        // results.
        mCategoryViewModel.getSafeboxAllFiles(list, property, mSortOrderBy);
    }
}
