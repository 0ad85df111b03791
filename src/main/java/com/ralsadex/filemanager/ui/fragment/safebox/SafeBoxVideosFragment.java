/*
 * Shows the safe-box entries whose restored file path is classed as video, with a multi-select
 * mode and delete, decrypt, share and detail actions. Entries come either from the host activity's
 * cached list when the page becomes visible, or from a sorted query through the category view
 * model. Both routes pass through querySafeboxVideos, which filters the entries and fills the
 * adapter. Selection lives in the adapter's position-to-boolean map, with selectedNum as a running
 * count; getSelectedData rebuilds mSelectedFileInfos from that map before each action. Two bus
 * channels are subscribed while the view exists: one carries select, sort and refresh commands,
 * and the other carries decrypt progress and results.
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
import com.ralsadex.filemanager.logic.model.events.SafeboxVideosOperationAction;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategoryViewModelImpl;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModel;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.ui.activity.SafeBoxActivity;
import com.ralsadex.filemanager.ui.adapter.SafeBoxCommonAdapter;
import com.ralsadex.filemanager.ui.delegate.SafeBoxCommonDelegate;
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

public class SafeBoxVideosFragment extends FragmentPresenter<SafeBoxCommonDelegate> {

    /**
     * Holds the shown list, the check-mode flag and the isSelected map that every selection method
     * reads and writes.
     */
    private SafeBoxCommonAdapter mAdapter;
    /**
     * Default sort is last-modify time, newest first, paired with the "desc" below;
     * categoryVideosFileSort replaces both.
     */
    private Property mSortType = SafeBoxFileDao.Properties.LastModifyTime;
    /**
     * Order string passed with mSortType to the query. The type sort leaves it unchanged, so it
     * keeps whichever order the previous sort set.
     */
    private String mSortOrderBy = "desc";
    private FileCategoryViewModelImpl mCategoryViewModel;
    private Observable<SafeboxVideosOperationAction> mEventObservable;
    /**
     * Rebuilt from the adapter's map by getSelectedData. Decrypt error events also shrink it, and
     * delete, decrypt success and complete remove exactly these entries from the adapter.
     */
    private ArrayList<SafeBoxFile> mSelectedFileInfos = new ArrayList<>();
    /**
     * The video-only subset of the last loaded data, handed to the adapter as its list.
     */
    private ArrayList<SafeBoxFile> mFiles = new ArrayList<>();
    /**
     * Kept up to date step by step by clicks, long click and select all or none, and sent out
     * through setSelectedNum. The operation buttons instead read the count that getSelectedData
     * derives from the map.
     */
    private int selectedNum = 0;
    private FileOperationModel mFileOperationModel;
    /**
     * Lets anonymous listeners pass this fragment to the decrypt callback constructor.
     */
    private Fragment mFragment;
    private Observable<SafeBoxEvent> mSafeBoxObservable;

    @Override
    protected Class<SafeBoxCommonDelegate> getDelegateClass() {
        return SafeBoxCommonDelegate.class;
    }

    public static SafeBoxVideosFragment newInstance() {
        return new SafeBoxVideosFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragment = this;
        // Both channels are registered each time the view is created, and onDestroyView
        // unregisters them under the same keys. Each view lifetime therefore owns exactly one
        // subscription per channel.
        mEventObservable = RxBusHelper.get().register("safe_box_videos_action", SafeboxVideosOperationAction.class);
        mEventObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(mFileOperateAcrionEvent);
        mSafeBoxObservable = RxBusHelper.get().register("safe_box_action", SafeBoxEvent.class);
        // Decrypt events are delivered on the main thread. The buffering and latest-only operators
        // keep a burst of progress events from overflowing the stream when main-thread delivery
        // falls behind.
        mSafeBoxObservable.onBackpressureBuffer().onBackpressureLatest().observeOn(AndroidSchedulers.mainThread()).subscribe(mSafeBoxOperationEvent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to SafManager first and then to the default handling.
        SafManager.getInstance().onActivityResult(getContext(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBusHelper.get().unregister("safe_box_videos_action", mEventObservable);
        RxBusHelper.get().unregister("safe_box_action", mSafeBoxObservable);
    }

    @Override
    protected void initData() {
        super.initData();

        // The adapter and models built here are used by the listeners bound in bindEvenListener
        // and by every handler below.
        mCategoryViewModel = new FileCategoryViewModelImpl();
        mFileOperationModel = new FileOperationModelImpl();
        mAdapter = new SafeBoxCommonAdapter(getActivity(), R.string.category_video);
        mViewDelegate.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvenListener() {
        mAdapter.setOnItemClickListener(new SafeBoxCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Outside check mode a tap opens the file. In check mode it toggles that row's
                // checkbox instead.
                if (!mAdapter.isCheck()) {
                    openFile(position);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerOpenFile);
                } else {
                    // The checkbox on the row view is toggled directly, and the map is then
                    // updated so that rebinding the row shows the same state.
                    CheckBox cb = (CheckBox) view.findViewById(R.id.iv_file_select);
                    cb.toggle();
                    if (cb.isChecked()) {
                        selectedNum += 1;
                    } else {
                        selectedNum -= 1;
                    }
                    mAdapter.isSelected.put(position, cb.isChecked());
                    // Scans map keys 0 to size-1. For example, {0:true, 1:true, 2:false} gives
                    // false and {0:true, 1:true} gives true.
                    boolean isChildAllSeleted = true;
                    for (int i = 0; i < mAdapter.isSelected.size(); i++) {
                        if (!mAdapter.isSelected.get(i)) {
                            isChildAllSeleted = false;
                        }
                    }
                    setSelectedNum(selectedNum, isChildAllSeleted);
                    // Re-derives the selection from the map, so the button state follows the map
                    // rather than selectedNum.
                    setBtnClickable();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedFileOne);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press only starts check mode; while already in check mode it does
                // nothing.
                boolean isCheck = mAdapter.isCheck();
                if (!isCheck) {
                    mAdapter.setCheck(true);
                    mAdapter.getIsSelected().put(position, true);
                    selectedNum = 1;
                    // Selection starts at one item, so it counts as "all" only when the list holds
                    // a single entry.
                    if (mAdapter.getData().size() == selectedNum) {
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
                // Delete needs at least one selected entry; with none, checkItemSelected shows a
                // toast and nothing else happens.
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
                    // Decrypt runs on the freshly rebuilt selection through the file operation
                    // model, using the callback built from this fragment.
                    mFileOperationModel.deleteSafeBox(mSelectedFileInfos,
                            new SafeBoxOperationDeleteCallBack(
                                    mSelectedFileInfos, null, mFragment, 7));
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSafeBoxOPerationMenuDecrypt);
                }
            }
        });
        mViewDelegate.setMoveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share and detail need exactly one selected entry. With two or more, the check
                // fails without a toast.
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
     * Asks for confirmation first. The confirm button runs the removal, and the cancel button just
     * leaves check mode.
     */
    private void deleteFile() {
        DialogUtils dialogUtils = new DialogUtils();
        String title = BaseApplication.getContext().getString(R.string.file_operation_delete_title);
        String tips = FileUtil.getSafeboxDeleteTips(mSelectedFileInfos);
        dialogUtils.showDeleteDialog(getActivity(), title, tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No schedulers are set on this subscription, so its callbacks run on whatever
                // thread the helper's observable uses.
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
                        // A non-empty result counts as success. The selected entries leave the
                        // adapter, check mode ends, and the delegate reloads all safe-box data.
                        if (safeBoxFiles != null && !safeBoxFiles.isEmpty()) {
                            mAdapter.removeSelectedItem(mSelectedFileInfos);
                            cancelFileSelect();
                            mViewDelegate.refreshSafeboxAllData();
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
                cancelFileSelect();
            }
        });
    }

    /**
     * Works in two passes. If the entry already holds a decrypted file that still exists, that
     * file is opened; otherwise it is decrypted on a new thread, stored on the entry, and openFile
     * runs again to take the first branch.
     */
    private void openFile(final int position) {
        final SafeBoxFile safeBoxFile = mAdapter.getItem(position);
        if (safeBoxFile.getFile() != null && safeBoxFile.getFile().exists()) {
            CategoryFileInfo categoryFileInfo = new CategoryFileInfo();
            categoryFileInfo.setPath(safeBoxFile.getFile().getAbsolutePath());
            categoryFileInfo.setDir(false);
            // The file reference is cleared before opening, so the next tap on this entry decrypts
            // it again.
            safeBoxFile.setFile(null);
            mFileOperationModel.clickFile(categoryFileInfo, getActivity(), null);
        } else {
            SafeBoxHelper.getInstance().openSafeBoxDetailSync(safeBoxFile)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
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

                                // Runs again with the same position, now that the entry holds the
                                // decrypted file.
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
     * cancel file multuSelected state
     */
    private void cancelFileSelect() {
        // Only acts in check mode. It hides the count bar, resets the buttons and the operation
        // bar, empties the selection and resets the map to the current item count.
        if (mAdapter.isCheck()) {
            showSelectedView(false);
            mViewDelegate.setBtnUnable(false);
            mViewDelegate.changeFileOperationShowState(false);
            mAdapter.setCheck(false);
            mSelectedFileInfos.clear();
            mAdapter.initSelected(mAdapter.getItemCount());
            // After a removal the list may be empty, so the empty-state tip is shown instead of
            // refreshing the rows.
            if (mAdapter.getItemCount() == 0) {
                mViewDelegate.setNoFileTips(R.string.category_video);
            } else {
                mViewDelegate.setNoFileTIpsGone();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * unSelect all files
     */
    private void removeAllSelectFiles() {
        // Marks every position false and reports zero selected, not all.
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
     * select all files
     */
    private void selectAllFiles() {
        // Every position counts as selected. The multi-item button state is set only for two or
        // more items, matching setBtnClickable.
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
     * Posts the count and the all-selected flag on the shared category channel, with the action
     * type equal to the channel key.
     */
    private void setSelectedNum(int num, boolean isAllselected) {
        CategoryChangeAction mSelectedNumAction = new CategoryChangeAction("action_category_data_change");
        mSelectedNumAction.setActionType("action_category_data_change");
        mSelectedNumAction.setSelectedNum(num);
        mSelectedNumAction.setAllSelected(isAllselected);
        RxBusHelper.get().post("action_category_data_change", mSelectedNumAction);
    }

    /**
     * when file selected show or hide selected num view
     */
    private void showSelectedView(boolean isShow) {
        // Uses the same channel as setSelectedNum but a different action type, so listeners can
        // tell showing or hiding the count bar apart from count updates.
        CategoryChangeAction mShowSelectedViewAction = new CategoryChangeAction("action_category_data_change");
        mShowSelectedViewAction.setActionType("action_category_file_selected");
        mShowSelectedViewAction.setShowView(isShow);
        RxBusHelper.get().post("action_category_data_change", mShowSelectedViewAction);
    }

    /**
     * @return selected num
     */
    private int getSelectedData() {
        // Walks the map and keeps only true entries whose position is still inside the data. For
        // example, data of size 2 with {0:true, 1:false, 2:true} yields only item 0 and returns 1.
        // The list order follows the map's iteration order.
        mSelectedFileInfos.clear();
        List<SafeBoxFile> mData = mAdapter.getData();
        Map<Integer, Boolean> map = mAdapter.getIsSelected();
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            if (entry.getValue() && entry.getKey() < mData.size()) {
                mSelectedFileInfos.add(mData.get(entry.getKey()));
            }
        }
        return mSelectedFileInfos.size();
    }

    private void setBtnClickable() {
        // Two or more selected gives true; zero or one gives false.
        if (getSelectedData() > 1) {
            mViewDelegate.setBtnUnable(true);
        } else {
            mViewDelegate.setBtnUnable(false);
        }
    }

    /**
     * 判断是否有文件被选中
     */
    private boolean checkItemSelected() {
        // Rebuilds the selection as a side effect, so the caller can use mSelectedFileInfos
        // straight away.
        boolean hasSelected = true;
        int size = getSelectedData();
        if (size == 0) {
            ToastUtils.showShort(R.string.file_operation_please_select_file_first);
            hasSelected = false;
        }

        return hasSelected;
    }

    /**
     * 判断是否单一文件被选中
     */
    private boolean checkOnlySelected() {
        // Also rebuilds the selection. Only the zero case shows a toast.
        boolean isOnlySelected = true;
        int size = getSelectedData();
        if (size != 1) {
            if (size == 0) {
                ToastUtils.showShort(R.string.file_operation_please_select_file_first);
            }
            isOnlySelected = false;
        }

        return isOnlySelected;
    }

    private void startLookDeatil() {
        // checkOnlySelected has just left exactly one entry in the list, so index 0 is the chosen
        // file.
        FileCategoryDetailHelper.getSafeBoxFileDetail(mSelectedFileInfos.get(0), getActivity());
        cancelFileSelect();
    }

    private void shareFile() {
        // Uses the same two passes as openFile. The entry must already hold an existing decrypted
        // file before the share runs, and the shared path comes from generateNormalFilePath, not
        // from that file.
        final SafeBoxFile safeBoxFile = mSelectedFileInfos.get(0);
        if (safeBoxFile.getFile() != null && safeBoxFile.getFile().exists()) {
            FileInfo info = new FileInfo();
            info.setName(safeBoxFile.getDisplayName());
            info.setPath(SafeBoxHelper.generateNormalFilePath(safeBoxFile));
            FileUtil.shareFile(info, getActivity());
            // Check mode ends only after a share actually runs. The decrypt branch re-enters
            // shareFile, which reads index 0 of the selection again.
            cancelFileSelect();
        } else {
            SafeBoxHelper.getInstance().openSafeBoxDetailSync(safeBoxFile)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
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
     * sort video files
     *
     * @param resId Sort menu item id
     */
    public void categoryVideosFileSort(int resId) {

        // Name sorts ascending, while size and time sort descending. The type sort only changes
        // the column, and an unknown id keeps the previous sort but still re-queries.
        switch (resId) {
            case R.string.sort_name:
                mSortType = SafeBoxFileDao.Properties.DisplayName;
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
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByFileType);
                break;
        }

        querySafeboxAll(mSortType);
    }

    /**
     * Loads every safe-box entry with the given column and the current order. The non-empty result
     * is then filtered down to videos.
     */
    private void querySafeboxAll(Property sortType) {
        mCategoryViewModel.getSafeboxAllFiles(new OnModelLoadListener<List<SafeBoxFile>>() {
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
                // An empty result only shows the tip; a non-empty one is filtered and put in the
                // adapter.
                if (data == null || data.isEmpty()) {
                    mViewDelegate.setNoFileTips(R.string.category_video);
                } else {
                    querySafeboxVideos(data);
                }
                hideProgress();
            }
        }, sortType, mSortOrderBy);
    }

    /**
     * Clears both lists and classifies each entry by its restored normal path, keeping those
     * classed as Video. For example, if five entries load and two are videos, the adapter shows
     * two.
     */
    private void querySafeboxVideos(List<SafeBoxFile> data) {
        mFiles.clear();
        mAdapter.clear();
        for (SafeBoxFile mfile : data) {
            FileCategory mFileType = FileIconUtil.getCategoryFromPath(SafeBoxHelper.generateNormalFilePath(mfile));
            if (mFileType == FileCategory.Video) {
                mFiles.add(mfile);
            }
        }
        if (mFiles == null || mFiles.isEmpty()) {
            mViewDelegate.setNoFileTips(R.string.category_video);
        } else {
            mViewDelegate.setNoFileTIpsGone();
            mAdapter.setData(mFiles);
            mAdapter.notifyDataSetChanged();
        }
        hideProgress();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible it reuses the activity's cached list instead of querying.
        // The adapter check skips this before initData has run.
        if (isVisibleToUser && getActivity() != null && mAdapter != null) {
            // The host activity must be SafeBoxActivity, or this cast throws.
            List<SafeBoxFile> data = ((SafeBoxActivity) getActivity()).getSafeBoxAllInfo();
            if (data == null || data.isEmpty()) {
                mViewDelegate.setNoFileTips(R.string.category_video);
            } else {
                querySafeboxVideos(data);
            }
        }
    }

    private Action1<SafeboxVideosOperationAction> mFileOperateAcrionEvent = new Action1<SafeboxVideosOperationAction>() {
        @Override
        public void call(SafeboxVideosOperationAction videosOperationAction) {

            // Command strings posted on "safe_box_videos_action". Any other action type is
            // ignored.
            switch (videosOperationAction.getActionType()) {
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
                    categoryVideosFileSort(videosOperationAction.getSortType());
                    break;
                case "safe_box_refresh_action":
                    querySafeboxAll(mSortType);
                    break;
                case "safe_box_selected_action":
                    // Enters check mode with nothing selected, and only when the list has rows.
                    if (mAdapter.getData().size() != 0) {
                        mAdapter.setCheck(true);
                        selectedNum = 0;
                        setSelectedNum(selectedNum, false);
                        showSelectedView(true);
                        mViewDelegate.changeFileOperationShowState(true);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    private Action1<SafeBoxEvent> mSafeBoxOperationEvent = new Action1<SafeBoxEvent>() {
        @Override
        public void call(SafeBoxEvent safeBoxEvent) {
            // A null event only hides the progress indicator.
            if (safeBoxEvent == null) {
                hideProgress();
            } else if ("decrypt".equals(safeBoxEvent.getmOperationType())) {
                // Success and complete are handled the same way: the selected entries are removed,
                // check mode ends, data reloads and progress hides.
                if ("success".equals(safeBoxEvent.getmActionType())) {
                    mAdapter.removeSelectedItem(mSelectedFileInfos);
                    cancelFileSelect();
                    mViewDelegate.refreshSafeboxAllData();
                    hideProgress();
                } else if ("error".equals(safeBoxEvent.getmActionType())) {
                    SafeBoxFile safeBoxFile = safeBoxEvent.getmFile();
                    if (safeBoxFile != null) {
                        // A failed file is dropped from the selection, so the later removal by
                        // success or complete leaves it in the list. The toast names it using the
                        // path parsed from its id.
                        String filePath = FileIdHelper.parseId(safeBoxFile.getSafeFileId());
                        if (mSelectedFileInfos.contains(safeBoxFile)) {
                            mSelectedFileInfos.remove(safeBoxFile);
                            mViewDelegate.showToast(FileUtil.getNameFromFilepath(filePath) + " "
                                    + getString(R.string.safebox_operation_decrypt_failed));
                        }
                    }
                } else if ("progress".equals(safeBoxEvent.getmActionType())) {
                    // Forwards the event's percent to the custom progress display.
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
