/*
 * Shows the device's images in a paged list and lets the user select some of them to delete, copy,
 * move, rename, inspect, share or add to the safe box. initData builds the models and adapter,
 * wires the item click and long-click selection logic, and loads the first page. More pages are
 * requested from the load-more listener, with the adapter's item count as the offset. Selection
 * state lives in the adapter's position-to-boolean map and is copied into mSelectedFileInfos by
 * getSelectedData before most operations. Commands from other screens, such as select all, sort
 * and refresh, and progress from the safe box arrive as RxBus events on the main thread.
 */
package com.ralsadex.filemanager.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.DeleteManager;
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper;
import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.data.bizz.FileSortManager;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.data.bizz.SafManager;
import com.ralsadex.filemanager.data.bizz.safebox.FileIdHelper;
import com.ralsadex.filemanager.data.bizz.safebox.SafeBoxEvent;
import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.filemanager.logic.model.events.CategoryChangeAction;
import com.ralsadex.filemanager.logic.model.events.ImageAllSelectedAction;
import com.ralsadex.filemanager.logic.model.events.StoragePageAndOtherPageFileOperationAction;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategoryViewModelImpl;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModel;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.ui.adapter.FileCategoryImagesAllAdapter;
import com.ralsadex.filemanager.ui.delegate.FileCategoryImagesAllDelegate;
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
 * The item selection count, the shown-or-hidden state of the selection menu and the copy or move
 * list are posted to other pages over RxBus rather than drawn here.
 */
public class FileCategoryImagesAllFragment extends FragmentPresenter<FileCategoryImagesAllDelegate> {
    private FileCategoryImagesAllAdapter mAdapter;
    private FileCategoryViewModelImpl mCategoryViewModel;
    private FileOperationModel mFileOperationModel;
    private FileSortManager mFileSortManager;
    /**
     * One shared listener instance, so that onDeleteSuccessfully and the refresh event can reset
     * its load-all flag.
     */
    private OnLoadMoreData mLoadMore = new OnLoadMoreData();
    /**
     * Files picked by the last getSelectedData call. Operations that act on a single file take
     * element 0 of this list.
     */
    private ArrayList<FileInfo> mSelectedFileInfos = new ArrayList<>();
    /**
     * Running count of checked items, pushed out through setSelectedNum. The item click handler
     * adjusts it by one per toggle, and select all or remove all overwrite it.
     */
    private int selectedNum = 0;
    /**
     * Bumped whenever the adapter is cleared for a reload, so that page results requested before
     * the clear can be recognised and dropped.
     */
    private int mLoadGeneration;
    /**
     * Set once the user picks a sort order. After that, every newly appended page triggers a
     * re-sort of the whole list with the chosen comparator.
     */
    private boolean mUserSorted;

    /**
     * Registered in onCreateView and unregistered in onDestroyView under the same tag, so that
     * each view lifetime holds exactly one subscription.
     */
    private Observable<ImageAllSelectedAction> mEventObservable;

   private Observable<SafeBoxEvent> mSafeBoxObservable;
    public static FileCategoryImagesAllFragment newInstance(){
        return new FileCategoryImagesAllFragment();
    }

    @Override
    protected Class<FileCategoryImagesAllDelegate> getDelegateClass() {
        return FileCategoryImagesAllDelegate.class;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both subscriptions are created before super.onCreateView, which presumably runs initData
        // and bindEvenListener, so no event can be missed once the view exists.
        mEventObservable = RxBusHelper.get().register("action_category_images_operation",ImageAllSelectedAction.class);
        mEventObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(mFileOperateAcrionEvent);
        mSafeBoxObservable = RxBusHelper.get().register("safe_box_action", SafeBoxEvent.class);
        // Safe box progress can arrive in bursts. The subscriber is switched to the main thread
        // because it touches the adapter and the views.
        mSafeBoxObservable.onBackpressureBuffer()
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSafeBoxOperationEvent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters with the same tags used in onCreateView, so that the bus stops delivering to
        // this view after it is gone.
        RxBusHelper.get().unregister("action_category_images_operation", mEventObservable);
        RxBusHelper.get().unregister("safe_box_action", mSafeBoxObservable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets SafManager handle results from the storage access request before the base class
        // sees them.
        SafManager.getInstance().onActivityResult(getContext(),requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter can be null if the hint arrives before initData has run. When the page
        // becomes visible, the list is redrawn so it shows changes made while it was hidden.
        if(isVisibleToUser && mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mCategoryViewModel = new FileCategoryViewModelImpl();
        mFileOperationModel = new FileOperationModelImpl();
        mFileSortManager = new FileSortManager();
        mAdapter = new FileCategoryImagesAllAdapter(getActivity());
        mViewDelegate.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(mLoadMore);
        mAdapter.setOnItemClickListener(new FileCategoryImagesAllAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
               // Outside selection mode, a tap opens the file. In selection mode, it toggles that
               // row's checkbox.
               if (!mAdapter.isCheck()) {
                   // 单击则启动文件打开,不是编辑窗口
                    CategoryFileInfo categoryFileInfo = mAdapter.getItem(position);
                    mFileOperationModel.clickFile(categoryFileInfo, getActivity(), null);

                    //Add Track
                   mViewDelegate.getTracker().send(AnalyticsParams.mTrackerOpenFile);
               } else {
                   // 在选择模式下
                   CheckBox cb = (CheckBox) view.findViewById(R.id.iv_file_select);
                   // The count is adjusted from the checkbox's new state. For example, with 2
                   // checked, ticking a third gives 3 and unticking one gives 1.
                   cb.toggle();
                   if (cb.isChecked()) {
                       selectedNum ++;
                   } else {
                       selectedNum--;
                   }
                   // The map drives the adapter's checkbox state, so the toggle has to be stored
                   // here or it is lost when the row rebinds.
                   mAdapter.isSelected.put(position, cb.isChecked());
                   mAdapter.notifyItemChanged(position);
                   // All-selected holds only when every index from 0 to the map size minus one is
                   // true. For example, with {0:true, 1:true, 2:false}, next ends up false.
                   boolean next = true;
                   for (int i = 0; i < mAdapter.isSelected.size(); i++) {
                       if (!mAdapter.isSelected.get(i)) {
                           next = false;
                       }
                   }
                   setSelectedNum(selectedNum, next);
                   updateEncryptAndShareStatus();

                    //Add Track
                   mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedFileOne);
               }
            }

            @Override
            public void onItemLongClick(View view, int position) {
               // A long press only enters selection mode. While already selecting it does nothing,
               // and further changes go through the tap path.
               boolean isCheck = mAdapter.isCheck();
               if (!isCheck) {
                   mAdapter.setCheck(true);
                   mAdapter.getIsSelected().put(position, true);
                   selectedNum = 1;
                   // Entering with one item checked counts as all selected only when the list has
                   // exactly one item.
                   if (mAdapter.getData().size() == selectedNum) {
                       setSelectedNum(selectedNum, true);
                   } else {
                       setSelectedNum(selectedNum, false);
                   }
                   showSelectedView(true);
                   mViewDelegate.changeFileOperationShowState(true);
                   updateEncryptAndShareStatus();
                   mAdapter.notifyDataSetChanged();

                    //Add Track
                   mViewDelegate.getTracker().send(AnalyticsParams.mTrackerLongItemSelected);
               }
            }
        });
        // The first load starts at offset 0, because the adapter is still empty here.
        queryImagesByPage(MediaStore.MediaColumns.DATE_MODIFIED);
    }

    @Override
    protected void bindEvenListener() {
        mViewDelegate.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds mSelectedFileInfos from the adapter's map before deleting, so the
                // delete acts on the current checks.
                getSelectedData();
                // Each onNext from the delete run clears the list and reloads it through
                // onDeleteSuccessfully. The last click listener leaves selection mode.
                new DeleteManager().deleteFiles(mSelectedFileInfos,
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
                        onDeleteSuccessfully();
                        mViewDelegate.hideProgress();
                    }
                }, null, FileCategoryImagesAllFragment.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelFileSelect();
                    }
                });

                //Add Track
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuDelete);
            }
        });
        mViewDelegate.setCopyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareCopyOrMoveFiles(false);

                //Add Track
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuCopy);
            }
        });

        mViewDelegate.setMoveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareCopyOrMoveFiles(true);
                //Add Track
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuMove);
            }
        });

        mViewDelegate.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewDelegate.showPoupWindow(v);
                prepareProcessMoreClicked();
                //Add Track
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuMore);
            }
        });

        mViewDelegate.setRenameClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rename and detail are reached from the More popup, whose handler rebuilds
                // mSelectedFileInfos through prepareProcessMoreClicked, so the list reflects the
                // current checks here.
                if (mSelectedFileInfos.size() == 0) {
                    ToastUtils.showShort(R.string.file_operation_please_select_file_first);
                } else {
                    // Only the first selected file is renamed. The popup greys out rename when
                    // more than one file is selected.
                    FileInfo info = mSelectedFileInfos.get(0);
                    new RenameManager().renameFile(info, FileCategoryImagesAllFragment.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelFileSelect();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelFileSelect();
                        }
                    });
                    if (mViewDelegate.getPopWindowForMore() != null) {
                        mViewDelegate.getPopWindowForMore().dismiss();
                    }

                    //Add Track
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuRename);
                }
            }
        });

        mViewDelegate.setDetailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedFileInfos.size() == 0) {
                    ToastUtils.showShort(R.string.file_operation_please_select_file_first);
                } else {
                    // Shows details for the first selected file and then leaves selection mode.
                    startLookDeatil();
                    if (mViewDelegate.getPopWindowForMore() != null) {
                        mViewDelegate.getPopWindowForMore().dismiss();
                    }

                    //Add Track
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuDetail);
                }
            }
        });

        mViewDelegate.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share and encrypt rebuild the list themselves, then check with FileUtil whether
                // the selection qualifies. When it does not qualify, nothing happens and no
                // message is shown.
                getSelectedData();
                if (mSelectedFileInfos.size() == 0) {
                    ToastUtils.showShort(R.string.file_operation_please_select_file_first);
                } else if(FileUtil.canShare(mSelectedFileInfos)){
                    shareFile();
                    //Add Track
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuShare);
                }
            }
        });

        mViewDelegate.setEncryptClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Encrypt only proceeds when FileUtil.canEncrypt accepts the whole current
                // selection.
                getSelectedData();
                if (mSelectedFileInfos.size() == 0) {
                    ToastUtils.showShort(R.string.file_operation_please_select_file_first);
                } else if (FileUtil.canEncrypt(mSelectedFileInfos)) {
                    doEncrypt();

                    //Add Track
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuEncrypt);
                }
            }
        });
    }

    /**
     * Bumping the generation first makes any page request still in flight be ignored when it
     * returns, so stale rows cannot be appended to the cleared list.
     */
    private void onDeleteSuccessfully() {
        mLoadGeneration++;
        mAdapter.clear();
        showSelectedView(false);
        mViewDelegate.changeFileOperationShowState(false);
        mAdapter.setCheck(false);
        mSelectedFileInfos.clear();
        // Clears the end-of-data flag so that load-more works again. The reload that follows
        // starts at offset 0, because the adapter was just cleared.
        mLoadMore.setLoadAll(false);
        // update view
        queryImagesByPage(MediaStore.MediaColumns.DATE_MODIFIED);
    }

    /**
     * Outcome handling happens in mSafeBoxOperationEvent via the safe_box_action bus, not in this
     * empty listener.
     */
    private void doEncrypt() {
        // A separate copy is handed to the safe box, so later removals from mSelectedFileInfos on
        // per-file errors do not change the list being encrypted.
        ArrayList<FileInfo> operationList = new ArrayList<>();
        operationList.addAll(mSelectedFileInfos);
        mFileOperationModel.addToSafeBox(operationList, new SafeBoxOperationAddCallBack(operationList, new OnModelLoadListener() {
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
            public void onNext(Object data) {

            }
        }, this, 6));

        if (mViewDelegate.getPopWindowForMore() != null) {
            mViewDelegate.getPopWindowForMore().dismiss();
        }
    }

    /**
     * Shares only the first selected file, then closes the popup and leaves selection mode.
     */
    private void shareFile(){
        FileUtil.shareFile(mSelectedFileInfos.get(0), getActivity());
        if (mViewDelegate.getPopWindowForMore() != null) {
            mViewDelegate.getPopWindowForMore().dismiss();
        }
        cancelFileSelect();
    }

    /**
     * Returns the first selected file whose path occurs anywhere inside the given path, or null
     * for an empty path or no match.
     */
    private FileInfo parseToFileInfo(String path) {
        if(!TextUtils.isEmpty(path)){
            for (FileInfo info:mSelectedFileInfos) {
                if(path.contains(info.getPath()))
                    return info;
            }
        }
        return null;
    }
    // 取消选择文件
    private void cancelFileSelect() {
        // Does nothing unless selection mode is on. Otherwise it hides the menus, empties the
        // selection list and resets the adapter's map to the current item count.
        if (mAdapter.isCheck()) {
            showSelectedView(false);
            mViewDelegate.changeFileOperationShowState(false);
            mAdapter.setCheck(false);
            mSelectedFileInfos.clear();
            // After leaving selection mode, either the empty tip is shown or the list is redrawn
            // without checkboxes, depending on whether any items remain.
            mAdapter.initSelected(mAdapter.getItemCount());
            if (mAdapter.getItemCount() == 0) {
                // 当显示为 No documents 时，底部菜单栏不显示
                mViewDelegate.setNoFileTips();
            } else {
                // 显示底部菜单栏
                mViewDelegate.setNoFileTIpsGone();
                mAdapter.notifyDataSetChanged();
            }
            updateEncryptAndShareStatus();
        }
    }
    // 选择全部的item
    private void selectAllFiles(){
        // Marks every index from 0 to item count minus one. For example, with 12 items, positions
        // 0 to 11 become true and the count is 12.
        selectedNum = mAdapter.getItemCount();
        Map<Integer, Boolean> map = mAdapter.getIsSelected();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            map.put(i, true);
        }
        setSelectedNum(selectedNum, true);
        updateEncryptAndShareStatus();
        mAdapter.notifyDataSetChanged();
    }
    // 从item中移除
    private void removeAllSelectFiles(){
        // Clears every position but stays in selection mode, unlike cancelFileSelect.
        selectedNum = 0;
        Map<Integer, Boolean> map = mAdapter.getIsSelected();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            map.put(i, false);
        }
        setSelectedNum(selectedNum, false);
        updateEncryptAndShareStatus();
        mAdapter.notifyDataSetChanged();
    }
    // 设置选种文件的个数
    private void setSelectedNum(int num, boolean isAllselected){
        // Posts the count and all-selected flag on the shared category channel, so the page
        // holding the selection bar can update its counter.
        CategoryChangeAction mSelectedNumAction = new CategoryChangeAction("action_category_data_change");
        mSelectedNumAction.setActionType("action_category_data_change");
        mSelectedNumAction.setSelectedNum(num);
        mSelectedNumAction.setAllSelected(isAllselected);
        RxBusHelper.get().post("action_category_data_change",mSelectedNumAction);
    }
    // 是否显示选中菜单
    private void showSelectedView(boolean isShow){
        // Posted on the same channel as the count, with a different action type so receivers can
        // tell the two apart.
        CategoryChangeAction mShowSelectedViewAction = new CategoryChangeAction("action_category_data_change");
        mShowSelectedViewAction.setActionType("action_category_file_selected");
        mShowSelectedViewAction.setShowView(isShow);
        RxBusHelper.get().post("action_category_data_change",mShowSelectedViewAction);
    }

    /**
     * Copies the checked rows into mSelectedFileInfos and returns how many there are. The list is
     * cleared first, so repeated calls do not pile up entries.
     */
    private int getSelectedData() {
        mSelectedFileInfos.clear();
        List<CategoryFileInfo> mData = mAdapter.getData();
        Map<Integer, Boolean> map = mAdapter.getIsSelected();
        for (Map.Entry<Integer, Boolean> i : map.entrySet()) {
            // Map entries whose position is past the end of the data are skipped. For example, a
            // key of 10 with only 8 items is ignored.
            if (i.getValue() && i.getKey() < mData.size()) {
                mSelectedFileInfos.add(mData.get(i.getKey()));
            }
        }
        return mSelectedFileInfos.size();
    }

    private void startLookDeatil(){
        FileCategoryDetailHelper.getStorageDetailInfo(mSelectedFileInfos.get(0), getActivity());
        cancelFileSelect();
    }

    /**
     * With more than one file selected, rename and detail are greyed out. With zero or one, they
     * are shown as usable.
     */
    private void prepareProcessMoreClicked() {
        int selectedNum = getSelectedData();
        if (selectedNum > 1) {
            mViewDelegate.setRenameAndDetailGreyStatus(View.VISIBLE);
        } else {
            mViewDelegate.setRenameAndDetailGreyStatus(View.GONE);
        }
    }

    /**
     * Runs after every selection change, and also leaves mSelectedFileInfos in step with the
     * checks as a side effect.
     */
    private void updateEncryptAndShareStatus() {
        getSelectedData();
        if (FileUtil.canEncrypt(mSelectedFileInfos)) {
            mViewDelegate.setEncryptGreyStatus(View.GONE);
        } else {
            mViewDelegate.setEncryptGreyStatus(View.VISIBLE);
        }

        if(FileUtil.canShare(mSelectedFileInfos)){
            mViewDelegate.setShareGreyStatus(View.GONE);
        } else {
            mViewDelegate.setShareGreyStatus(View.VISIBLE);
        }
    }

    /**
     * With nothing selected, only a toast is shown. Otherwise the list is handed to the storage
     * page and the main activity is brought up to finish the copy or move.
     */
    private void prepareCopyOrMoveFiles(boolean isMove) {
        int mSelectNum = getSelectedData();
        if (mSelectNum == 0) {
            ToastUtils.showShort(R.string.file_operation_please_select_file_first);
        } else {
            if (mViewDelegate.getPopWindowForMore() != null) {
                mViewDelegate.getPopWindowForMore().dismiss();
            }
            // The storage page receives mSelectedFileInfos itself, together with the move flag,
            // over the bus.
            notifyStorageOperation(isMove);
            BackpressedUtil.startMainActivity();
            // Unlike cancelFileSelect, this leaves mSelectedFileInfos untouched after the
            // operation list has been posted.
            quitSelectStatus();
        }
    }

    /**
     * Leaves selection mode and resets the checks, without touching mSelectedFileInfos or the
     * empty-list tip.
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

    /**
     * The receiver on the storage page decides between copy and move from setMove.
     */
    private void notifyStorageOperation(boolean isMove) {
        StoragePageAndOtherPageFileOperationAction mNotifyStorageAction = new StoragePageAndOtherPageFileOperationAction("action_other_page_notify_storage_operation");
        mNotifyStorageAction.setMove(isMove);
        mNotifyStorageAction.setmOperationList(mSelectedFileInfos);
        RxBusHelper.get().post("action_other_page_notify_storage_operation", mNotifyStorageAction);
    }

    /**
     * Maps a sort menu string id to a sort method and sorts the loaded items in place.
     */
    private void categoryFileSort(int resId) {
        switch (resId) {
            case R.string.sort_time:
                mFileSortManager.setSortMethod(FileSortManager.SortMethod.date);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByLastMotifiedDate);
                break;
            case R.string.sort_name:
                mFileSortManager.setSortMethod(FileSortManager.SortMethod.name);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByName);
                break;
            case R.string.sort_type:
                mFileSortManager.setSortMethod(FileSortManager.SortMethod.type);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortByFileType);
                break;
            case R.string.sort_size:
                mFileSortManager.setSortMethod(FileSortManager.SortMethod.size);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSortBySize);
                break;
            // An unknown id keeps the previous sort method, but the list is still re-sorted with
            // it.
            default:
                break;
        }
        // Marking the list as user-sorted makes queryImagesByPage re-sort after every later page
        // arrives.
        mUserSorted = true;
        // Pages are always fetched by date modified, so the chosen order is applied here on the
        // client side.
        Collections.sort(mAdapter.getData(), mFileSortManager.getComparator());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the next page of images, starting after the items already in the adapter.
     *
     * @param sortType the MediaStore column used for ordering, e.g. MediaStore.MediaColumns.DATE_MODIFIED
     */
    private void queryImagesByPage(String sortType) {
        // The generation is captured at request time. If a refresh or delete bumps mLoadGeneration
        // before the reply arrives, for example from 3 to 4, the reply carrying 3 is discarded.
        final int generation = mLoadGeneration;
        mCategoryViewModel.getCategoryFiles(new OnModelLoadListener<ArrayList<CategoryFileInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A stale failure must not show the empty tip over a list that has already been
                // reloaded.
                if (generation != mLoadGeneration) {
                    return;
                }
                if(mAdapter.getItemCount() == 0){
                    mViewDelegate.setNoFileTips();
                }
                mViewDelegate.hideProgress();
            }

            @Override
            public void onNext(ArrayList<CategoryFileInfo> data) {
                if (generation != mLoadGeneration) {
                    return;
                }
                // A non-empty page is appended. An empty or null page means there is nothing
                // further, so load-more stops.
                if(data != null && !data.isEmpty()){
                    mViewDelegate.setNoFileTIpsGone();
                    mAdapter.addData(data);
                    // Once the user has sorted, the whole list, old rows and new, is re-sorted, so
                    // new rows do not simply land at the end.
                    if (mUserSorted) {
                        Collections.sort(mAdapter.getData(), mFileSortManager.getComparator());
                    }
                    mAdapter.notifyDataSetChanged();
                }else{
                    // Stops further requests until a refresh or delete resets the flag. The empty
                    // tip is shown only when nothing at all was loaded.
                    mLoadMore.setLoadAll(true);
                    if(mAdapter.getItemCount() == 0){
                        mViewDelegate.setNoFileTips();
                    }
                }
                mViewDelegate.hideProgress();
            }
        }, R.string.category_image, mAdapter.getItemCount(), sortType);
    }

    /**
     * Load-more listener that asks for the next page by date modified; a page is sorted as the
     * user chose once it arrives.
     */
    private class OnLoadMoreData implements FileCategoryImagesAllAdapter.OnLoadMoreListener{
        /**
         * True after an empty page. While it is set, load-more requests are ignored.
         */
        private boolean hasLoadAll;

        @Override
        public void onLoadMore() {
            // Requests the next page, using the adapter's current item count as the offset.
            if(!hasLoadAll){
                queryImagesByPage(MediaStore.MediaColumns.DATE_MODIFIED);
            }
        }

        public void setLoadAll(boolean flag){
            hasLoadAll = flag;
        }
    }

    private Action1<ImageAllSelectedAction> mFileOperateAcrionEvent = new Action1<ImageAllSelectedAction>() {
        @Override
        public void call(ImageAllSelectedAction imageAllSelectedAction) {
            // Commands posted by other screens for this list. Unknown action types are ignored.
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
                case "action_category_images_sort":
                    categoryFileSort(imageAllSelectedAction.getSortType());
                    break;
                case "action_category_images_refresh":
                    // Resets paging, invalidates pending pages and reloads from offset 0.
                    // hideProgress in the query callbacks closes the dialog.
                    mViewDelegate.showProgress(R.string.refreshing);
                    mLoadMore.setLoadAll(false);
                    // The generation must change before the clear, so that a page already
                    // requested is dropped instead of being appended to the new list.
                    mLoadGeneration++;
                    mAdapter.clear();
                    queryImagesByPage(MediaStore.MediaColumns.DATE_MODIFIED);
                    break;
                case "action_category_images_select":
                    // Enters selection mode with nothing checked, but only when there is something
                    // to select.
                    if(mAdapter.getData().size()!= 0){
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
            // A null event only closes the progress dialog.
            if(safeBoxEvent == null){
                hideProgress();
                return;
            }
            // Only encrypt events are handled here. Other operation types fall through without
            // effect.
            if ("encrypt".equals(safeBoxEvent.getmOperationType()) ){
                if("success".equals(safeBoxEvent.getmActionType())){
                    // prompt the user encryption is successful
                    if (mSelectedFileInfos.size() > 0) {
                        mViewDelegate.showToast(getString(R.string.safebox_operation_encrypt_successfully));
                    }
                    // Removes the files still in mSelectedFileInfos from the list, so files
                    // dropped after an error stay visible.
                    mAdapter.removeSelectedItem(mSelectedFileInfos);
                    cancelFileSelect();
                    hideProgress();
                }else if("error".equals(safeBoxEvent.getmActionType())){
                    // The failed file is matched to a selected entry through the path parsed from
                    // its safe box id.
                    SafeBoxFile f = safeBoxEvent.getmFile();
                    if (f != null) {
                        String filePath = FileIdHelper.parseId(f.getSafeFileId());
                        FileInfo i = parseToFileInfo(filePath);
                        if (i != null) {
                            // Dropping the failed file from mSelectedFileInfos keeps it out of the
                            // removal done on success or complete.
                            mSelectedFileInfos.remove(i);
                            mViewDelegate.showToast(i.getName() + " "
                                    + getString(R.string.safebox_operation_encrypt_failed));
                        }
                    }
                } else if("progress".equals(safeBoxEvent.getmActionType())){
                    // Passes the reported percentage to the progress dialog.
                    setCustomProgress(safeBoxEvent.getmPercent());
                } else if("complete".equals(safeBoxEvent.getmActionType())){
                    // Completion does the same cleanup as success, except that no success toast is
                    // shown.
                    mAdapter.removeSelectedItem(mSelectedFileInfos);
                    cancelFileSelect();
                    hideProgress();
                }
            }
        }

    };
}
