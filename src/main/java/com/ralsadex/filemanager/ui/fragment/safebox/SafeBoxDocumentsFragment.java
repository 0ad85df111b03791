/*
 * Shows the documents kept in the safe box and lets the user open, share, inspect, delete or
 * decrypt them. The list is built from all safe box entries, keeping only those whose category,
 * taken from FileIconUtil on each entry's normal file path, is Document. Commands arrive on the
 * event bus under "safe_box_docs_action" (select all, clear, cancel, sort, refresh, enter
 * selection) and decrypt feedback under "safe_box_action". Selection counts and bar visibility go
 * out under "action_category_data_change". Checked state lives in the adapter's position-keyed
 * isSelected map, and getSelectedData rebuilds mSelectedFileInfos from it before each operation.
 * Entries with no decrypted file on disk are decrypted on a new thread first, and then the open or
 * share is retried.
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
import com.ralsadex.filemanager.logic.model.events.SafeboxDocsOperationAction;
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

/**
 * 保险箱文档展示界面
 */
public class SafeBoxDocumentsFragment extends FragmentPresenter<SafeBoxCommonDelegate> {
    /**
     * Loads every safe box entry sorted by a DAO property and order; querySafeboxAll filters the
     * result down to documents.
     */
    private FileCategoryViewModelImpl mCategoryViewModel;
    private SafeBoxCommonAdapter mAdapter;
    /**
     * Runs file clicks (opening) and batch decryption through deleteSafeBox.
     */
    private FileOperationModel mFileOperationModel;
    /**
     * Holds this fragment so the anonymous listeners can hand it to
     * SafeBoxOperationDeleteCallBack.
     */
    private Fragment mFragment;
    /**
     * Current sort column, reused by refresh events so a refresh keeps the last chosen order.
     */
    private Property mSortType = SafeBoxFileDao.Properties.LastModifyTime;
    /**
     * Order keyword passed to the model with mSortType; the type sort leaves it at whatever the
     * previous choice set.
     */
    private String mSortOrderBy = "desc";

    /**
     * Rebuilt from the adapter's checked map by getSelectedData; delete, decrypt, share and detail
     * all act on its contents.
     */
    private ArrayList<SafeBoxFile> mSelectedFileInfos = new ArrayList<>();
    /**
     * Filtered document entries, cleared and refilled on every querySafeboxDocs call before being
     * given to the adapter.
     */
    private ArrayList<SafeBoxFile> mFiles = new ArrayList<>();

    /**
     * Both bus streams are registered in onCreateView and unregistered under the same tags in
     * onDestroyView, so a re-created view does not subscribe twice.
     */
    private Observable<SafeboxDocsOperationAction> mEventObservable;
    private Observable<SafeBoxEvent> mSafeBoxObservable;

    /**
     * Running count of checked items, adjusted by item taps and reset by long press, select all,
     * clear all and the enter-selection event.
     */
    private int selectedNum = 0;

    @Override
    protected Class<SafeBoxCommonDelegate> getDelegateClass() {
        return SafeBoxCommonDelegate.class;
    }

    public static SafeBoxDocumentsFragment newInstance() {
        return new SafeBoxDocumentsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragment = this;
        // Subscribes before the delegate view exists, so bus events that arrive early can touch
        // mAdapter or mViewDelegate before initData has run.
        mEventObservable = RxBusHelper.get().register("safe_box_docs_action", SafeboxDocsOperationAction.class);
        mEventObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(mFileOperateAcrionEvent);

        // Decrypt events can come in bursts, such as repeated progress updates, so backpressure
        // operators sit before the hop to the main thread.
        mSafeBoxObservable = RxBusHelper.get().register("safe_box_action", SafeBoxEvent.class);
        mSafeBoxObservable
                .onBackpressureBuffer()
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSafeBoxOperationEvent);
        // The presenter base builds the delegate view and is expected to call initData and
        // bindEvenListener.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to SafManager first, whatever the request code, and only then to the
        // base fragment.
        SafManager.getInstance().onActivityResult(getContext(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters with the same tags and observables used to register, ending delivery to this
        // fragment's handlers.
        RxBusHelper.get().unregister("safe_box_docs_action", mEventObservable);
        RxBusHelper.get().unregister("safe_box_action", mSafeBoxObservable);

    }

    /*
    * 初始化数据模型和适配器
    */
    @Override
    protected void initData() {
        super.initData();
        mCategoryViewModel = new FileCategoryViewModelImpl();
        mFileOperationModel = new FileOperationModelImpl();
        // The adapter takes the document string resource as its category label; mViewDelegate must
        // be ready here because the adapter is attached at once.
        mAdapter = new SafeBoxCommonAdapter(getActivity(), R.string.category_document);
        mViewDelegate.setAdapter(mAdapter);
    }

    /*
    * adapter的listener主要有item的点击事件，item的长按监听事件，以及底部操作栏的点击事件
    */
    @Override
    protected void bindEvenListener() {
        mAdapter.setOnItemClickListener(new SafeBoxCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Outside selection mode a tap opens the file; inside it the tap acts like
                // pressing the row's checkbox.
                if (!mAdapter.isCheck()) {
                    openFile(position);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerOpenFile);
                } else {
                    // 使得点击模拟checkbox的点击效果
                    CheckBox cb = (CheckBox) view.findViewById(R.id.iv_file_select);
                    // The checkbox is toggled first, so the count and map below use its new state;
                    // for example, with 2 checked, checking a third makes selectedNum 3.
                    cb.toggle();
                    if (cb.isChecked()) {
                        selectedNum++;
                    } else {
                        selectedNum--;
                    }
                    // Stores the state by adapter position, which is the key getSelectedData later
                    // uses to pick items from the data list.
                    mAdapter.isSelected.put(position, cb.isChecked());
                    // All-selected stays true only if every index from 0 to the map size minus one
                    // maps to true; a single unchecked row makes it false.
                    boolean isChildAllSeleted = true;
                    for (int i = 0; i < mAdapter.isSelected.size(); i++) {
                        if (!mAdapter.isSelected.get(i)) {
                            isChildAllSeleted = false;
                        }
                    }
                    setSelectedNum(selectedNum, isChildAllSeleted);
                    // Recomputes mSelectedFileInfos from the map and updates the operation buttons
                    // by the new count.
                    setBtnClickable();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedFileOne);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                //首先判断现在的状态是否为非checkbox模式（长按时改变状态，只有在非checkbox模式时才响应长按事件）
                boolean isCheck = mAdapter.isCheck();
                // A long press in selection mode does nothing; it can only start selection.
                if (!isCheck) {
                    // 长按会默认选中item
                    mAdapter.setCheck(true);
                    mAdapter.getIsSelected().put(position, true);
                    // Starting by long press always means exactly one item, the pressed one, is
                    // checked, whatever the earlier count was.
                    selectedNum = 1;
                    // With a one-item list, the single checked item counts as all selected, so the
                    // front screen shows the all-selected state.
                    if (mAdapter.getData().size() == selectedNum){ // 只有一个文件时，表示全选
                        setSelectedNum(selectedNum, true);
                    }else{
                        setSelectedNum(selectedNum, false);
                    }

                    showSelectedView(true);
                    // Shows the bottom operation bar, and notifyDataSetChanged redraws every row
                    // with its checkbox.
                    mViewDelegate.changeFileOperationShowState(true);
                    mAdapter.notifyDataSetChanged();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerLongItemSelected);
                }
            }
        });

        mViewDelegate.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkItemSelected refreshes mSelectedFileInfos and shows a toast when nothing is
                // checked, so delete needs at least one item.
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
                    //批量解密操作
                    mFileOperationModel.deleteSafeBox(mSelectedFileInfos, new SafeBoxOperationDeleteCallBack(mSelectedFileInfos, null, mFragment, 7));
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSafeBoxOPerationMenuDelete);
                }
            }
        });
        mViewDelegate.setMoveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share and detail need exactly one checked item; with more than one they silently
                // do nothing, and with none a toast asks for a selection.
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

    private void deleteFile() {
        DialogUtils dialogUtils = new DialogUtils();
        String title = BaseApplication.getContext().getString(R.string.file_operation_delete_title);
        // The tip text is built from the same selection list the confirm action deletes.
        String tips = FileUtil.getSafeboxDeleteTips(mSelectedFileInfos);
        dialogUtils.showDeleteDialog(getActivity(), title, tips,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion runs only after the user confirms; the result list decides
                        // success, and an empty or null list is shown as a load error.
                        SafeBoxHelper.getInstance().getDeleteFromSafeBoxObaservable(mSelectedFileInfos)
                                .subscribe(new Subscriber<List<SafeBoxFile>>() {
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
                                        if (safeBoxFiles == null || safeBoxFiles.isEmpty()) {
                                            ToastUtils.showShort(R.string.load_error);
                                        } else {
                                            // On success the checked entries leave the adapter
                                            // before selection mode ends, then the activity-level
                                            // data is refreshed.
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
                        //取消删除
                        cancelFileSelect();
                    }
                });
    }

    /**
     * 打开文件
     *
     * @param position
     */
    private void openFile(final int position) {
        final SafeBoxFile safeBoxFile = mAdapter.getItem(position);
        // A missing or absent decrypted file means the entry must be decrypted before a viewer can
        // open it.
        if (safeBoxFile.getFile() == null || !safeBoxFile.getFile().exists()) {
            //先解密，成功后再打开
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
                            // After a good decrypt the file is attached to the entry and openFile
                            // runs again, now taking the else branch, which holds only while the
                            // adapter item at position is still this object.
                            if (file != null && file.exists()) {
                                safeBoxFile.setFile(file);
                                openFile(position);
                            } else {
                                ToastUtils.showShort(R.string.load_error);
                            }
                            hideProgress();
                        }
                    });
        } else {
              /*将保险箱文件对象转化成普通文件对象*/
            CategoryFileInfo categoryFileInfo = new CategoryFileInfo();
            // The viewer gets a plain CategoryFileInfo built from the decrypted file's absolute
            // path, marked as a file and not a directory.
            categoryFileInfo.setPath(safeBoxFile.getFile().getAbsolutePath());
            categoryFileInfo.setDir(false);

            //清除已解密文件的引用，下次打开时重新解密
            safeBoxFile.setFile(null);
            // No extra listener is given, so nothing here reacts after the viewer is launched.
            mFileOperationModel.clickFile(categoryFileInfo, getActivity(), null);
        }
    }

    /**
     * 退出选择模式
     */
    private void cancelFileSelect() {
        // Does nothing when selection mode is already off, so repeated cancel events are harmless.
        if (mAdapter.isCheck()) {
            showSelectedView(false);
            mViewDelegate.setBtnUnable(false);
            //不可点击/隐藏底部栏
            mViewDelegate.changeFileOperationShowState(false);
            mAdapter.setCheck(false);
            mSelectedFileInfos.clear();
            //重置选择状态
            mAdapter.initSelected(mAdapter.getItemCount());
            // After a delete or decrypt emptied the list, the empty tip replaces the list instead
            // of redrawing rows.
            if (mAdapter.getItemCount() == 0) {
                mViewDelegate.setNoFileTips(R.string.category_document);
            } else {
                mViewDelegate.setNoFileTIpsGone();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @description 取消全部选择的项目
     */
    private void removeAllSelectFiles() {
        // Unchecks each position from 0 to the item count minus one and reports a count of zero,
        // not all selected.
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
     * @description 全选全部的子项目
     */
    private void selectAllFiles() {
        // Every row becomes checked; for example 4 rows gives selectedNum 4, keys 0 to 3 set true,
        // and setSelectedNum(4, true).
        selectedNum = mAdapter.getItemCount();
        // The button state changes only for more than one item; with one or zero rows it is left
        // as it was.
        if (selectedNum > 1){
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
     * @param num 操作选择文件的个数
     * @description 传递操作的文件的个数到前窗体显示
     */
    private void setSelectedNum(int num, boolean isAllselected) {
        // Posts the count and all-selected flag under the shared "action_category_data_change"
        // tag; listeners tell this message apart from showSelectedView's by its action type.
        CategoryChangeAction mSelectedNumAction = new CategoryChangeAction("action_category_data_change");
        mSelectedNumAction.setActionType("action_category_data_change");
        mSelectedNumAction.setSelectedNum(num);
        mSelectedNumAction.setAllSelected(isAllselected);
        RxBusHelper.get().post("action_category_data_change", mSelectedNumAction);
    }

    /**
     * @param isShow true显示文件操作栏，false隐藏文件操作栏
     * @description 是否隐藏/显示操作栏
     */
    private void showSelectedView(boolean isShow) {
        CategoryChangeAction mShowSelectedViewAction = new CategoryChangeAction("action_category_data_change");
        // Same bus tag as setSelectedNum, but with the "action_category_file_selected" action type
        // carrying the bar visibility flag.
        mShowSelectedViewAction.setActionType("action_category_file_selected");
        mShowSelectedViewAction.setShowView(isShow);
        RxBusHelper.get().post("action_category_data_change", mShowSelectedViewAction);
    }

    /**
     * @return 选中文件的个数
     * @description 获取勾选的文件
     */
    private int getSelectedData() {
        // The list is rebuilt from scratch each call, so it always matches the map at that moment.
        mSelectedFileInfos.clear();
        List<SafeBoxFile> mData = mAdapter.getData();
        Map<Integer, Boolean> map = mAdapter.getIsSelected();
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            if (entry.getValue()) {//如果被勾选, 添加到集合中
                // Keys can outlive rows after removals; for example with 3 rows and map {0:true,
                // 1:false, 5:true} only row 0 is added and key 5 is skipped.
                if (entry.getKey() < mData.size()) {
                    //防止越界
                    mSelectedFileInfos.add(mData.get(entry.getKey()));
                }
            }
        }
        return mSelectedFileInfos.size();
    }

    /**
     * @description 根据选中个数控制操作按钮的状态
     */
    private void setBtnClickable() {
        // More than one checked item passes true to setBtnUnable; one or none passes false, so the
        // buttons follow the count.
        int size = getSelectedData();
        if (size > 1) {
            mViewDelegate.setBtnUnable(true);
        } else {
            mViewDelegate.setBtnUnable(false);
        }
    }

    /**
     * @description 用于申请文件操作需要的ITEM需要是勾选过的
     */
    private boolean checkItemSelected() {
        boolean enable = true;
        int size = getSelectedData();
        if (size == 0) {
            ToastUtils.showShort(R.string.file_operation_please_select_file_first);
            enable = false;
        }
        return enable;
    }

    /**
     * @description 用于申请文件操作需要的ITEM只有一个项目
     */
    private boolean checkOnlySelected() {
        boolean enable = true;
        int size = getSelectedData();
        // Any count other than one fails, but only zero gets a toast; two or more fail with no
        // message.
        if (size != 1) {
            if (size == 0) {
                ToastUtils.showShort(R.string.file_operation_please_select_file_first);
            }
            enable = false;
        }
        return enable;
    }

    private void startLookDeatil() {
        // Shows details for the one selected entry and then leaves selection mode; callers
        // guarantee exactly one item through checkOnlySelected.
        FileCategoryDetailHelper.getSafeBoxFileDetail(mSelectedFileInfos.get(0), getActivity());
        cancelFileSelect();
    }

    private void shareFile() {
        // checkOnlySelected has just rebuilt the list with exactly one entry, so index 0 is the
        // shared file.
        final SafeBoxFile safeBoxFile = mSelectedFileInfos.get(0);
        // As in openFile, an entry without an existing decrypted file is decrypted first, and
        // shareFile then runs again with the file attached.
        if (safeBoxFile.getFile() == null || !safeBoxFile.getFile().exists()) {
            //先解密，成功后再分享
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
        } else {
            /*将保险箱文件对象转化成普通文件对象*/
            FileInfo shareFIleInfo = new FileInfo();
            shareFIleInfo.setName(safeBoxFile.getDisplayName());
            // The shared path comes from generateNormalFilePath on the entry and not from the
            // decrypted File just checked.
            shareFIleInfo.setPath(SafeBoxHelper.generateNormalFilePath(safeBoxFile));
            //分享文件
            FileUtil.shareFile(shareFIleInfo, getActivity());
            //退出选择模式
            cancelFileSelect();
        }

    }


    /**
     * 私密空间的文件的排序，主要是根据特定的字段类型的排序显示
     *
     * @param resId
     */
    public void categoryDocsFileSort(int resId) {
        // Name sorts ascending, size and time sort descending, and type keeps the previous order
        // keyword; an unknown id keeps both fields and just queries again.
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
        // Each sort choice triggers a full reload from the model with the updated fields.
        querySafeboxAll(mSortType);
    }

    /**
     * rxbus用来通知fragment对文件进行排序显示或者刷新数据等事件
     */
    private Action1<SafeboxDocsOperationAction> mFileOperateAcrionEvent = new Action1<SafeboxDocsOperationAction>() {
        @Override
        public void call(SafeboxDocsOperationAction action) {
            // Switching on a String compares with equals, so an unknown or differently spelled
            // action type is ignored.
            switch (action.getActionType()) {
                case "action_category_add_operation"://文件全选操作
                    selectAllFiles();
                    break;
                case "action_category_remove_operation"://文件全选取消操作
                    removeAllSelectFiles();
                    break;
                case "action_category_cancel_operation"://取消批量模式
                    cancelFileSelect();
                    break;
                case "safe_box_sort_action":
                    categoryDocsFileSort(action.getSortType());
                    break;
                case "safe_box_refresh_action":
                    querySafeboxAll(mSortType);
                    break;
                // An empty list never enters selection mode, and mode entered this way starts with
                // nothing checked, unlike a long press, which checks the pressed item.
                case "safe_box_selected_action"://没有文件时不进入选择模式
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

    /**
     * @param mSortType 排序字段
     * @description 获得保险箱的所有数据，然后在这里进行过滤。
     */
    private void querySafeboxAll(Property mSortType) {
        // The mSortType parameter hides the field of the same name, while the order keyword is
        // always read from the mSortOrderBy field.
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
            public void onError(Throwable error) {
                hideProgress();
            }

            @Override
            public void onNext(List<SafeBoxFile> files) {
                // A null or empty result shows the empty tip and leaves the adapter's current
                // contents as they were.
                if (files == null || files.isEmpty()) {
                    mViewDelegate.setNoFileTips(R.string.category_document);
                } else {
                    querySafeboxDocs(files);
                }
                hideProgress();
            }
        }, mSortType, mSortOrderBy);
    }

    /**
     * @param data
     * @description 根据文件的数据类型进行过滤，刷新出文档数据
     */
    private void querySafeboxDocs(List<SafeBoxFile> data) {
        // Both lists are cleared first so repeated refreshes do not pile up duplicates.
        mFiles.clear();
        mAdapter.clear();
        for (SafeBoxFile mfile : data) {
            //根据路径获得主要的文件类型过滤
            FileCategory mFileType = FileIconUtil.getCategoryFromPath(SafeBoxHelper.generateNormalFilePath(mfile));
            // Only entries whose category, derived from their normal file path, is Document are
            // kept; every other category is dropped.
            if (mFileType == FileCategory.Document) {
                mFiles.add(mfile);
            }
        }
        // No entries matching Document shows the empty tip, even when the safe box holds other
        // kinds of files.
        if (mFiles == null || mFiles.isEmpty()) {
            mViewDelegate.setNoFileTips(R.string.category_document);
        } else {
            mViewDelegate.setNoFileTIpsGone();
            mAdapter.setData(mFiles);
            mAdapter.notifyDataSetChanged();
        }
        hideProgress();
    }

    /**
     * 保险箱操作反馈事件
     */
    private Action1<SafeBoxEvent> mSafeBoxOperationEvent = new Action1<SafeBoxEvent>() {
        @Override
        public void call(SafeBoxEvent safeBoxEvent) {
            // A null event only hides the progress dialog.
            if (safeBoxEvent == null) {
                hideProgress();
            } else {
                // Only "decrypt" operations are handled; events for any other operation type are
                // ignored.
                if ("decrypt".equals(safeBoxEvent.getmOperationType())) {
                    if ("success".equals(safeBoxEvent.getmActionType())) {
                        // Success and complete are handled the same way: checked entries leave the
                        // adapter, selection mode ends and the activity data reloads.
                        mAdapter.removeSelectedItem(mSelectedFileInfos);
                        cancelFileSelect();
                        mViewDelegate.refreshSafeboxAllData();
                        hideProgress();
                    } else if ("error".equals(safeBoxEvent.getmActionType())) {
                        //解密失败
                        SafeBoxFile error = safeBoxEvent.getmFile();
                        // A failed file is dropped from the selection, so the later success or
                        // complete removal leaves it in the list; the toast names it by the path
                        // parsed from its safe file id.
                        if (error != null) {
                            String filePath = FileIdHelper.parseId(error.getSafeFileId());
                            if (mSelectedFileInfos.contains(error)) {
                                mSelectedFileInfos.remove(error);
                                mViewDelegate.showToast(FileUtil.getNameFromFilepath(filePath) + " " + getString(R.string.safebox_operation_decrypt_failed));
                            }
                        }
                    } else if ("progress".equals(safeBoxEvent.getmActionType())) {
                        // Percentage updates drive the custom progress display without touching
                        // the selection.
                        setCustomProgress(safeBoxEvent.getmPercent());
                    } else if ("complete".equals(safeBoxEvent.getmActionType())) {
                        mAdapter.removeSelectedItem(mSelectedFileInfos);
                        cancelFileSelect();
                        mViewDelegate.refreshSafeboxAllData();
                        hideProgress();
                    }
                }
            }
        }
    };

    /*
    * 界面可见时，使用activity中已加载的保险箱数据刷新文档列表
    */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view, delegate or adapter exist, so the refresh runs only
        // once all three are ready.
        if (isVisibleToUser && getActivity() != null && mViewDelegate != null && mAdapter != null) {
            // Uses data the host already loaded instead of querying again, which requires the host
            // to be a SafeBoxActivity.
            List<SafeBoxFile> safeBoxFiles = ((SafeBoxActivity) getActivity()).getSafeBoxAllInfo();
            if (safeBoxFiles == null || safeBoxFiles.isEmpty()) {
                mViewDelegate.setNoFileTips(R.string.category_document);
            } else {
                querySafeboxDocs(safeBoxFiles);
            }
        }
    }

}
