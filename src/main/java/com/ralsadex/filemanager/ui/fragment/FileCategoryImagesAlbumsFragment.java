/*
 * Shows the device's image albums in a list and runs file operations on them. Long-pressing a row
 * or receiving a "select" command turns on check mode. In check mode, selection lives in the
 * adapter's static position-to-boolean map. getSelectedData turns that map into the
 * mSelectedFileInfos snapshot, and every operation reads that snapshot. The fragment takes
 * commands from its host on the "action_category_alum_operation" bus tag and encryption progress
 * on "safe_box_action". It reports the selection count and selection-view visibility back on
 * "action_category_data_change". Delete, move, copy, rename, detail, share and encrypt all finish
 * by leaving check mode, through cancelFileSelect or quitSelectStatus.
 */
package com.ralsadex.filemanager.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.DeleteAlumManager;
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper;
import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.data.bizz.FileSortManager;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.data.bizz.SafManager;
import com.ralsadex.filemanager.data.bizz.safebox.FileIdHelper;
import com.ralsadex.filemanager.data.bizz.safebox.SafeBoxEvent;
import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.filemanager.logic.model.events.CategoryChangeAction;
import com.ralsadex.filemanager.logic.model.events.ImageAlumSelectedAction;
import com.ralsadex.filemanager.logic.model.events.StoragePageAndOtherPageFileOperationAction;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategoryAttribute;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategoryViewModelImpl;
import com.ralsadex.filemanager.logic.model.filecategory.FileDetail;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.ui.activity.FileCategoryDetailDialog;
import com.ralsadex.filemanager.ui.activity.FileCategoryImagesActivity;
import com.ralsadex.filemanager.ui.adapter.FileCategoryImagesAlbumAdapter;
import com.ralsadex.filemanager.ui.delegate.FileCategoryImagesAlbumsDelegate;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxOperationAddCallBack;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.filemanager.utils.RenameManager;
import com.ralsadex.mvp.presenter.FragmentPresenter;
import com.ralsadex.mvp.utils.ToastUtils;
import com.ralsadex.safebox.bean.SafeBoxFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 图片文件夹相册的UI控制
 */
public class FileCategoryImagesAlbumsFragment extends FragmentPresenter<FileCategoryImagesAlbumsDelegate> {
    public static FileCategoryImagesAlbumsFragment newInstance() {
        return new FileCategoryImagesAlbumsFragment();
    }

    /**
     * Tells the generic presenter base which delegate type backs mViewDelegate, which every view
     * call below goes through.
     */
    @Override
    protected Class<FileCategoryImagesAlbumsDelegate> getDelegateClass() {
        return FileCategoryImagesAlbumsDelegate.class;
    }

    /**
     * Loads the album list for queryCategoryAlums, both on the first load and on refresh or after
     * a rename.
     */
    private FileCategoryViewModelImpl mCategoryViewModel;
    /**
     * Keeps the current sort method, so categoryFileSort and the post-rename relocation sort with
     * the same comparator.
     */
    private FileSortManager mFileSortManager;
    private FileCategoryImagesAlbumAdapter mAdapter;
    /**
     * Snapshot of the selected albums, taken from the adapter's selection map by getSelectedData.
     * The adapter's CategoryFileInfo items are stored as FileInfo. cancelFileSelect clears it, and
     * an encryption error removes single entries from it.
     */
    private ArrayList<FileInfo> mSelectedFileInfos = new ArrayList<>();
    /**
     * Running selection count sent to the host. A long press sets it to 1, select-all sets it to
     * the item count, remove-all sets it to 0, and each tap in check mode moves it up or down by
     * one.
     */
    private int selectedNum = 0;
    /**
     * Kept in a field so onDestroyView can unregister the same observable under the same tag.
     */
    private Observable<ImageAlumSelectedAction> mEventObservable;
    private Observable<SafeBoxEvent> mSafeBoxObservable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Commands from the host page (select all, clear, cancel, sort, refresh, enter select
        // mode) arrive on this tag from view creation until onDestroyView. They are handled on the
        // main thread because the handler touches views and the adapter.
        mEventObservable = RxBusHelper.get().register("action_category_alum_operation", ImageAlumSelectedAction.class);
        mEventObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(mFileOperateAcrion);

        mSafeBoxObservable = RxBusHelper.get().register("safe_box_action", SafeBoxEvent.class);
        // Encryption can post many progress events quickly. The backpressure operators keep a fast
        // producer from overrunning the main-thread subscriber, and the latest event is the one
        // delivered.
        mSafeBoxObservable.onBackpressureBuffer()
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSafeBoxOperationEvent);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters both tags with the observables saved in onCreateView. Without this, a
        // destroyed view would keep receiving bus events.
        RxBusHelper.get().unregister("action_category_alum_operation", mEventObservable);
        RxBusHelper.get().unregister("safe_box_action", mSafeBoxObservable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mAdapter is null until initData runs, so a visibility change that arrives earlier is
        // ignored. Later ones redraw the rows to pick up changes made while the page was hidden.
        if (isVisibleToUser && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * {link @Override startActivityForResult} to {link @SafManager onActivityResult}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SafManager sees the result before the base class does, so storage-access results of
        // requests started from this fragment reach it.
        SafManager.getInstance().onActivityResult(getContext(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        super.initData();
        // Models and the adapter are created here, not in field initialisers. The adapter needs
        // getActivity(), and the click listener below needs mAdapter.
        mCategoryViewModel = new FileCategoryViewModelImpl();
        mFileSortManager = new FileSortManager();
        mAdapter = new FileCategoryImagesAlbumAdapter(getActivity());
        mViewDelegate.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new FileCategoryImagesAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In check mode a tap toggles the row's checkbox. The checkbox's new state is then
                // written into the static selection map at this position.
                if (mAdapter.isCheck()) {
                    CheckBox cb = (CheckBox) view.findViewById(R.id.iv_file_select);
                    cb.toggle();
                    if (cb.isChecked()) {
                        selectedNum++;
                    } else {
                        selectedNum--;
                    }
                    FileCategoryImagesAlbumAdapter.isSelected.put(position, cb.isChecked());
                    // All-selected is true only if every map index from 0 to size-1 holds true.
                    // Example: three albums with map {0:true, 1:true, 2:false} gives false, so the
                    // host shows a partial selection.
                    boolean isChildAllSeleted = true;
                    for (int i = 0; i < FileCategoryImagesAlbumAdapter.isSelected.size(); i++) {
                        if (!FileCategoryImagesAlbumAdapter.isSelected.get(i)) {
                            isChildAllSeleted = false;
                        }
                    }
                    // 判断是否能隐藏加密和分享操作
                    updateEncryptAndShareStatus();
                    setSelectedNum(selectedNum, isChildAllSeleted);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedFileOne);
                } else {
                    // Outside check mode a tap opens the album's images, passing the bucket name
                    // and bucket id as extras.
                    CategoryFileInfo mBuket = mAdapter.getItem(position);
                    Intent intent = new Intent(getActivity(), FileCategoryImagesActivity.class);
                    intent.putExtra("mBucket", mBuket.getName());
                    intent.putExtra("mBucketId", mBuket.getBucketId());
                    BackpressedUtil.startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                boolean isCheck = mAdapter.isCheck();
                // A long press only starts check mode. When check mode is already on it does
                // nothing, so an existing selection is kept.
                if (!isCheck) {
                    mAdapter.setCheck(true);
                    FileCategoryImagesAlbumAdapter.getIsSelected().put(position, true);
                    selectedNum = 1;
                    // The pressed album is the first selection. With a one-album list, size 1
                    // equals selectedNum 1 and the host is told everything is selected.
                    if (mAdapter.getData().size() == selectedNum) {
                        setSelectedNum(selectedNum, true);
                    } else {
                        setSelectedNum(selectedNum, false);
                    }
                    showSelectedView(true);
                    updateEncryptAndShareStatus();
                    mViewDelegate.changeFileOperationShowState(true);
                    mAdapter.notifyDataSetChanged();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerLongItemSelected);
                }
            }
        });

        // 第一次进来初始化已有数据
        queryCategoryAlums(false);
    }

    /**
     * 查询相册列表
     */
    private void queryCategoryAlums(final boolean isReName) {
        // Only onNext does anything. The refresh progress shown by the "refresh" command is hidden
        // there, and the other callbacks leave the view as it is.
        mCategoryViewModel.getCategoryAlums(new OnModelLoadListener<List<CategoryFileInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<CategoryFileInfo> data) {
                // A null or empty result shows the no-files tip and leaves the adapter's previous
                // data in place.
                if (data != null && data.size() > 0) {
                    mViewDelegate.setNoFileTIpsGone();
                    mAdapter.setData(data);
                    // isReName is true only when the rename dialog's callback re-queries. The list
                    // is then re-sorted and scrolled to the renamed album.
                    if (isReName && mSelectedFileInfos.get(0) != null) {
                        reNameSetLocation();
                    }
                } else {
                    mViewDelegate.setNoFileTips();
                }

                mViewDelegate.hideProgress();
            }
        });
    }

    @Override
    protected void bindEvenListener() {

        // Delete first rebuilds the snapshot, then refuses if any selected path is a storage root.
        mViewDelegate.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelectedData();
                if (isSdCardRootPath()){
                    ToastUtils.showShort(R.string.root_directory_can_not_be_changed);
                }else {
                    // On success the selected rows are removed from the adapter, then check mode
                    // is left. The last click listener passed here leaves selection mode, and the
                    // one before it does nothing.
                    new DeleteAlumManager().deleteFiles(mSelectedFileInfos,
                            new OnModelLoadListener<FileOperationResult>() {
                                @Override
                                public void onStart() {
                                    mViewDelegate.showProgress(R.string.loading);
                                }

                                @Override
                                public void onCompleted() {
                                    mViewDelegate.hideProgress();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    mViewDelegate.hideProgress();
                                }

                                @Override
                                public void onNext(FileOperationResult data) {
                                    // 删除选择的数据项
                                    mAdapter.removeSelectedItem();
                                    // 取消选择状态
                                    cancelFileSelect();
                                    mViewDelegate.hideProgress();
                                }

                            }, null, FileCategoryImagesAlbumsFragment.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelFileSelect();
                                }
                            });

                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuDelete);
                }
            }
        });

        // Move passes true and copy passes false. Only move is refused for storage roots in
        // prepareCopyOrMoveFiles.
        mViewDelegate.setMoveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareCopyOrMoveFiles(true);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuMove);
            }
        });

        mViewDelegate.setCopyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareCopyOrMoveFiles(false);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuCopy);
            }
        });

        mViewDelegate.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is shown, then prepareProcessMoreClicked rebuilds the snapshot and
                // sets its entries. Rename and detail later rely on that snapshot.
                mViewDelegate.showPoupWindow(v);
                prepareProcessMoreClicked();
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuMore);
            }
        });

        mViewDelegate.setRenameClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rename does not call getSelectedData. It uses the snapshot taken when More was
                // clicked.
                if (mSelectedFileInfos.size() == 0) {
                    ToastUtils.showShort(R.string.file_operation_please_select_file_first);
                } else {
                    if (isSdCardRootPath()){
                        if (mViewDelegate.getPopWindowForMore() != null){
                            mViewDelegate.getPopWindowForMore().dismiss();
                        }
                        ToastUtils.showShort(R.string.root_directory_can_not_be_changed);
                    }else {
                        // The first listener leaves check mode. The second re-queries with
                        // isReName true so the list can be re-sorted and scrolled to the album.
                        new RenameManager().renameFile(mSelectedFileInfos.get(0), getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelFileSelect();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                queryCategoryAlums(true);
                            }
                        });
                        if (mViewDelegate.getPopWindowForMore() != null) {
                            mViewDelegate.getPopWindowForMore().dismiss();
                        }

                        mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuRename);
                    }
                }
            }
        });

        mViewDelegate.setDetailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like rename, detail uses the snapshot taken by the More click.
                if (mSelectedFileInfos.size() == 0) {
                    ToastUtils.showShort(R.string.file_operation_please_select_file_first);
                } else {
                    startLookDeatil();
                    if (mViewDelegate.getPopWindowForMore() != null) {
                        mViewDelegate.getPopWindowForMore().dismiss();
                    }

                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuDetail);
                }

            }
        });

        mViewDelegate.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share rebuilds the snapshot and does nothing more unless FileUtil.canShare
                // accepts the whole selection.
                getSelectedData();
                if (mSelectedFileInfos.size() == 0) {
                    ToastUtils.showShort(R.string.file_operation_please_select_file_first);
                } else {
                    if (FileUtil.canShare(mSelectedFileInfos)) {
                        shareFile();
                        mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuShare);
                    }
                }
            }
        });

        mViewDelegate.setEncryptClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Encrypt rebuilds the snapshot and goes ahead only if FileUtil.canEncrypt accepts
                // the selection.
                getSelectedData();
                if (mSelectedFileInfos.size() == 0) {
                    ToastUtils.showShort(R.string.file_operation_please_select_file_first);
                } else {
                    if (FileUtil.canEncrypt(mSelectedFileInfos)) {
                        doEncrypt();
                        mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuEncrypt);
                    }
                }
            }
        });
    }

    /**
     * Returns true when any selected path exactly equals one of the SD card root paths. Example:
     * with roots ["/storage/emulated/0"], selecting "/storage/emulated/0" returns true and
     * "/storage/emulated/0/DCIM" returns false. An empty selection returns false.
     */
    private boolean isSdCardRootPath(){
        String[] sdcardPaths = FileUtil.getSDCardPaths();
        for (int i = 0; i < mSelectedFileInfos.size(); i++) {
            String path = mSelectedFileInfos.get(i).getPath();
            for (String mPath : sdcardPaths) {
                if (path.equals(mPath)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void doEncrypt() {
        // The safe box gets its own list, while mSelectedFileInfos is still changed by later
        // encryption error events.
        ArrayList<FileInfo> infos = new ArrayList<>();
        infos.addAll(mSelectedFileInfos);
        new FileOperationModelImpl().addToSafeBox(infos, new SafeBoxOperationAddCallBack(infos, new OnModelLoadListener() {
            @Override
            public void onStart() {
                // When encryption starts, check mode is left without clearing mSelectedFileInfos.
                // The success and error handlers in mSafeBoxOperationEvent still read that
                // snapshot.
                quitSelectStatus();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object data) {

            }
        }, FileCategoryImagesAlbumsFragment.this, 6));

        if (mViewDelegate.getPopWindowForMore() != null) {
            mViewDelegate.getPopWindowForMore().dismiss();
        }
    }

    /**
     * 分享文件
     */
    private void shareFile() {
        // Only the first selected entry is passed to FileUtil.shareFile, and the selection is then
        // cancelled.
        FileUtil.shareFile(mSelectedFileInfos.get(0), getActivity());
        if (mViewDelegate.getPopWindowForMore() != null) {
            mViewDelegate.getPopWindowForMore().dismiss();
        }
        cancelFileSelect();
    }

    private FileInfo parseToFileInfo(String path) {
        // An empty or null path has nothing to match, so null is returned.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        for (FileInfo info : mSelectedFileInfos) {
            // This is a substring match, so a path inside an album folder maps to that album.
            // Example: "/sdcard/DCIM/Camera/a.jpg" matches a selected album at
            // "/sdcard/DCIM/Camera". The first selected entry that matches wins.
            if (path.contains(info.getPath())) {
                return info;
            }
        }
        return null;
    }

    /**
     * 加密操作回调处理方法
     */
    private Action1<SafeBoxEvent> mSafeBoxOperationEvent = new Action1<SafeBoxEvent>() {
        @Override
        public void call(SafeBoxEvent safeBoxEvent) {
            // A null event only hides the progress, so a dialog is not left on screen.
            if (safeBoxEvent == null) {
                hideProgress();
                return;
            }

            String operationType = safeBoxEvent.getmOperationType();
            // Only "encrypt" operations are handled. Other operation types on this tag are
            // ignored.
            if ("encrypt".equals(operationType)) {
                String actionType = safeBoxEvent.getmActionType();
                // The success toast appears only while the snapshot still has albums. The selected
                // rows are removed either way and check mode is left.
                if ("success".equals(actionType)) {
                    // 加密成功后的显示
                    if (mSelectedFileInfos.size() > 0) {
                        mViewDelegate.showToast(getString(R.string.safebox_operation_encrypt_successfully));
                    }
                    mAdapter.removeSelectedItem();

                    cancelFileSelect();
                    hideProgress();
                } else if ("error".equals(actionType)) {
                    // 加密失败后的显示
                    SafeBoxFile file = safeBoxEvent.getmFile();
                    if (file != null) {
                        // The safe file id is parsed back to the original path, which finds the
                        // album that failed. That album is dropped from the snapshot and named in
                        // a toast.
                        String id = file.getSafeFileId();
                        String oldPath = FileIdHelper.parseId(id);
                        FileInfo infoTemp = parseToFileInfo(oldPath);
                        if (infoTemp != null) {
                            mSelectedFileInfos.remove(infoTemp);
                            mViewDelegate.showToast(infoTemp.getName() + " " + getString(R.string.safebox_operation_encrypt_failed));
                        }
                    }
                } else if ("progress".equals(actionType)) {
                    // 文件加密进度UI显示
                    int percent = safeBoxEvent.getmPercent();
                    // Progress events only update the progress percentage.
                    setCustomProgress(percent);
                } else if ("complete".equals(actionType)) {
                    // Completion removes the selected rows and leaves check mode like success, but
                    // shows no toast.
                    mAdapter.removeSelectedItem();
                    cancelFileSelect();
                    hideProgress();
                }
            }
        }
    };

    /**
     * 操作按钮的回调接口
     */
    private Action1<ImageAlumSelectedAction> mFileOperateAcrion = new Action1<ImageAlumSelectedAction>() {
        @Override
        public void call(ImageAlumSelectedAction imageAllSelectedAction) {
            // Dispatches the host's command by its action-type string. Unknown types fall through
            // to default and are ignored.
            switch (imageAllSelectedAction.getActionType()) {
                case "action_category_add_operation":
                    selectAllFiles();
                    break;
                case "action_category_remove_operation":
                    removeAllSelectFiles();
                    break;
                case "action_category_cancel_operation":
                    cancelFileSelect();
                    break;
                case "action_category_alum_sort":
                    categoryFileSort(imageAllSelectedAction.getSortType());
                    break;
                case "action_category_alum_refresh":
                    // The progress shown here is hidden in queryCategoryAlums' onNext. An empty
                    // result also hides it.
                    mViewDelegate.showProgress(R.string.refreshing);
                    queryCategoryAlums(false);
                    break;
                case "action_category_alum_select":

                    // 判断是否无数据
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
     * 取消选择状态
     */
    private void cancelFileSelect() {
        // Does nothing outside check mode, so calling it twice is harmless.
        if (mAdapter.isCheck()) {
            showSelectedView(false);
            mViewDelegate.changeFileOperationShowState(false);
            mAdapter.setCheck(false);
            // The snapshot is cleared and the adapter's selection map is reset for the current
            // item count. That item count may have shrunk after a delete or encrypt.
            mSelectedFileInfos.clear();
            mAdapter.initSelected(mAdapter.getItemCount());
            // If every album was removed, the empty tip replaces the list. Otherwise the list is
            // redrawn without checkboxes.
            if (mAdapter.getItemCount() == 0) {
                mViewDelegate.setNoFileTips();
            } else {
                mViewDelegate.setNoFileTIpsGone();
                mAdapter.notifyDataSetChanged();
            }
            // 判断是否能隐藏加密和分享操作
            updateEncryptAndShareStatus();
        }
    }

    /**
     * 移除全选
     */
    private void removeAllSelectFiles() {
        // Sets every index from 0 to itemCount-1 to false, resets the count to 0, and tells the
        // host nothing is selected.
        selectedNum = 0;
        Map<Integer, Boolean> map = FileCategoryImagesAlbumAdapter.isSelected;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            map.put(i, false);
        }
        // 判断是否能隐藏加密和分享操作
        updateEncryptAndShareStatus();
        setSelectedNum(selectedNum, false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 全选
     */
    private void selectAllFiles() {
        // Marks every row selected and sends itemCount as the count, with all-selected set to
        // true.
        selectedNum = mAdapter.getItemCount();
        Map<Integer, Boolean> map = FileCategoryImagesAlbumAdapter.isSelected;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            map.put(i, true);
        }
        // 判断是否能隐藏加密和分享操作
        updateEncryptAndShareStatus();
        setSelectedNum(selectedNum, true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置选中的文件数
     */
    private void setSelectedNum(int num, boolean isAllselected) {
        // Sends the count and the all-selected flag to the host. showSelectedView posts on the
        // same tag and differs only by action type.
        CategoryChangeAction mSelectedNumAction = new CategoryChangeAction("action_category_data_change");
        mSelectedNumAction.setActionType("action_category_data_change");
        mSelectedNumAction.setSelectedNum(num);
        mSelectedNumAction.setAllSelected(isAllselected);
        RxBusHelper.get().post("action_category_data_change", mSelectedNumAction);
    }

    /**
     * 显示选中view
     */
    private void showSelectedView(boolean isShow) {
        // Uses the "action_category_file_selected" action type so the host can tell it apart from
        // count updates on the same tag.
        CategoryChangeAction mShowSelectedViewAction = new CategoryChangeAction("action_category_data_change");
        mShowSelectedViewAction.setActionType("action_category_file_selected");
        mShowSelectedViewAction.setShowView(isShow);
        RxBusHelper.get().post("action_category_data_change", mShowSelectedViewAction);
    }

    /**
     * 获取选中的数据
     */
    private int getSelectedData() {

        // Rebuilds the snapshot from scratch on every call. Many handlers call it first so they
        // see the current checkbox state.
        mSelectedFileInfos.clear();
        List<CategoryFileInfo> mData = mAdapter.getData();

        Map<Integer, Boolean> map = FileCategoryImagesAlbumAdapter.getIsSelected();
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            if (entry.getValue()) {
                // Keys at or past the data size are skipped. Example: after deleting two of five
                // albums, keys 3 and 4 may remain in the map but point past the three rows.
                if (entry.getKey() < mData.size()) {
                    mSelectedFileInfos.add(mData.get(entry.getKey()));
                }
            }
        }

        // Returns the number of albums in the snapshot, which the copy/move and More handlers use
        // for their checks.
        return mSelectedFileInfos.size();
    }

    /**
     * 查看文件item详情
     */
    private void startLookDeatil() {
        // Copies the first selected entry's name, path, count and modified time into a
        // CategoryFileInfo, because FileCategoryAttribute.getFoldersAttrs takes that type.
        FileInfo mFileInfo = mSelectedFileInfos.get(0);
        CategoryFileInfo mCategoryFileInfo = new CategoryFileInfo();
        mCategoryFileInfo.setName(mFileInfo.getName());
        mCategoryFileInfo.setPath(mFileInfo.getPath());
        mCategoryFileInfo.setCount(mFileInfo.getCount());
        mCategoryFileInfo.setLastModifiedTime(mFileInfo.getLastModifiedTime());

        List<FileDetail> mDetails = FileCategoryAttribute.getFoldersAttrs(mCategoryFileInfo);
        FileCategoryDetailDialog mDetailDialog = new FileCategoryDetailDialog(getActivity(), mDetails);
        mDetailDialog.show();

        cancelFileSelect();
    }

    /**
     * 更新名字以后重新定位
     */
    private void reNameSetLocation() {
        List<CategoryFileInfo> datas = mAdapter.getData();

        // Sorts the adapter's list in place with the current comparator, so the renamed album
        // lands where the active sort order puts it.
        Collections.sort(mAdapter.getData(), mFileSortManager.
                getComparator());
        // The scroll target is found by the first snapshot entry's name.
        int position = FileCategoryDetailHelper.getPostion(datas, mSelectedFileInfos.get(0).
                getName());

        mAdapter.notifyDataSetChanged();
        mViewDelegate.scroolRecyclerviewToPosition(position);
        // Check mode is left only after scrolling, because cancelFileSelect clears the snapshot
        // used above.
        cancelFileSelect();
    }

    /**
     * 点击更多按钮的时候，需要初始化不同的操作按钮的状态
     */
    private void prepareProcessMoreClicked() {
        // A translucent cover blocks the Detail entry when more than one album is selected. With
        // zero or one it is removed and Detail is usable. Rename always stays covered.
        if (getSelectedData() > 1) {
            // The cover argument is VISIBLE above one selected album and GONE for zero or one.
            mViewDelegate.setDetailStatus(View.VISIBLE);
        } else {
            mViewDelegate.setDetailStatus(View.GONE);
        }

        // The rename argument is always VISIBLE, whatever the selection.
        mViewDelegate.setRenameStatus(View.VISIBLE);
    }

    /**
     * 判断是否可以加密和分享隐藏加密分享按钮
     */
    private void updateEncryptAndShareStatus() {
        // The snapshot is rebuilt, then each action's grey state is chosen. GONE shows the action
        // is allowed, and VISIBLE greys it out when FileUtil refuses the selection.
        getSelectedData();
        if (FileUtil.canEncrypt(mSelectedFileInfos)) {
            mViewDelegate.setEncryptGreyStatus(View.GONE);
        } else {
            mViewDelegate.setEncryptGreyStatus(View.VISIBLE);
        }

        if (FileUtil.canShare(mSelectedFileInfos)) {
            mViewDelegate.setShareGreyStatus(View.GONE);
        } else {
            mViewDelegate.setShareGreyStatus(View.VISIBLE);
        }
    }

    private void prepareCopyOrMoveFiles(boolean isMove) {
        // Copy and move need at least one album. The popup is dismissed before either the toast or
        // the operation.
        int mSelectNum = getSelectedData();
        if (mSelectNum == 0) {
            ToastUtils.showShort(R.string.file_operation_please_select_file_first);
        } else {
            if (mViewDelegate.getPopWindowForMore() != null) {
                mViewDelegate.getPopWindowForMore().dismiss();
            }
            // Copying from a storage root is allowed, but moving from one is refused.
            if (isMove && isSdCardRootPath()){
                ToastUtils.showShort(R.string.root_directory_can_not_be_changed);
            }else {
                // The storage page is told which albums to copy or move, and the app returns to
                // the main page.
                notifyStorageOperation(isMove);
                // 返回到主菜单
                BackpressedUtil.startMainActivity();
                // 取消选择状态啊
                quitSelectStatus();
            }
        }
    }

    /**
     * Leaves check mode like cancelFileSelect but keeps mSelectedFileInfos. It also skips the
     * empty-tip and encrypt/share updates.
     */
    private void quitSelectStatus() {
        if (mAdapter.isCheck()) {
            showSelectedView(false);
            mViewDelegate.changeFileOperationShowState(false);
            mAdapter.setCheck(false);
            mAdapter.initSelected(mAdapter.getItemCount());
            mAdapter.notifyDataSetChanged();
        }
    }

    // 通知主页面，storage界面的操作用于刷新界面
    private void notifyStorageOperation(boolean isMove) {
        // Posts mSelectedFileInfos with the move flag on
        // "action_other_page_notify_storage_operation" for the storage page.
        StoragePageAndOtherPageFileOperationAction mNotifyStorageAction = new StoragePageAndOtherPageFileOperationAction("action_other_page_notify_storage_operation");
        mNotifyStorageAction.setMove(isMove);
        mNotifyStorageAction.setmOperationList(mSelectedFileInfos);
        RxBusHelper.get().post("action_other_page_notify_storage_operation", mNotifyStorageAction);
    }


    /**
     * category sort
     */
    private void categoryFileSort(int resId) {
        // Maps the sort string resource id to a sort method. An unknown id keeps the previous
        // method, and the list is still re-sorted below.
        switch (resId) {
            case R.string.sort_name:
                mFileSortManager.setSortMethod(FileSortManager.SortMethod.name);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByName);
                break;
            case R.string.sort_size:

                mFileSortManager.setSortMethod(FileSortManager.SortMethod.size);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortBySize);
                break;
            case R.string.sort_time:
                mFileSortManager.setSortMethod(FileSortManager.SortMethod.date);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByLastMotifiedDate);
                break;
            case R.string.sort_type:
                mFileSortManager.setSortMethod(FileSortManager.SortMethod.type);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByFileType);
                break;
            default:
                break;
        }
        // 刷新数据
        Collections.sort(mAdapter.getData(), mFileSortManager.
                getComparator());
        // The adapter's list was sorted in place, so a full redraw shows the new order.
        mAdapter.notifyDataSetChanged();
    }
}
