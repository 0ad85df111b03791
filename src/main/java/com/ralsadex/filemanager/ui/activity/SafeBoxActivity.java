/*
 * Hosts the safe box screen: a pager of category pages plus a search list whose files can be
 * opened, shared, shown in detail, decrypted or deleted. Entry goes through a lock pattern screen,
 * and the lifecycle methods keep a login flag in LockSafeBoxConstant so the pattern is asked again
 * only when the screen was left without it being saved. Two RxBus channels drive it: category
 * events switch selection mode and trigger searches, and safe box events report decrypt progress
 * and results. Selection in the search list lives in the adapter's position map, which
 * getSelectedData turns into mSelectedFileInfos before any menu action uses it.
 */
package com.ralsadex.filemanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import com.ralsadex.filemanager.ui.adapter.SafeBoxCommonAdapter;
import com.ralsadex.filemanager.ui.adapter.SafeBoxSectionsPagerAdapter;
import com.ralsadex.filemanager.ui.delegate.SafeBoxDelegate;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxOperationDeleteCallBack;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.filemanager.utils.DialogUtils;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.filemanager.utils.KeyboardUtils;
import com.ralsadex.mvp.presenter.ActivityPresenter;
import com.ralsadex.mvp.utils.ToastUtils;
import com.ralsadex.pattern.LockSafeBoxConstant;
import com.ralsadex.safebox.bean.SafeBoxFile;
import com.ralsadex.safebox.dao.SafeBoxFileDao;
import com.ralsadex.view.LockPatternUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SafeBoxActivity extends ActivityPresenter<SafeBoxDelegate> {
    /**
     * Request code kept for a lock pattern result; the lock screens below are started through
     * BackpressedUtil without it.
     */
    private final int REQUEST_LOCK_PATTERN = 101;
    private SafeBoxCommonAdapter mAdapter;
    /**
     * Loads the full safe box file list for search queries, sorted by last modify time.
     */
    private FileCategoryViewModelImpl mCategoryViewModel;
    /**
     * Performs opening a decrypted file and the decrypt operation started from the menu.
     */
    private FileOperationModel mFileOperationModel;
    private SafeBoxSectionsPagerAdapter mSafeBoxSectionPagerAdapter;
    private Observable<CategoryChangeAction> mEventObservable;
    private Observable<SafeBoxEvent> mSafeBoxObservable;
    /**
     * Held only through the public getter and setter; nothing in this class reads it.
     */
    private List<SafeBoxFile> mSafeBoxAllInfo;
    /**
     * True from the moment checkLockPattern launches the lock screen until the next onResume
     * decides the result; while true, onPause does not save the login flag.
     */
    private boolean mCheckPermission = false;
    /**
     * Set from the launching intent in onCreate, then replaced in every onResume by the stored
     * login state.
     */
    private boolean hasPermission = false;
    /**
     * Mirrors the selection mode reported by the pages; onBackPressed uses it to leave selection
     * before leaving search or the screen.
     */
    private boolean isSelectedShow = false;
    /**
     * Rebuilt from the adapter's selection map by getSelectedData; the delete, decrypt, share and
     * detail actions and the decrypt result handler all work on this list.
     */
    private ArrayList<SafeBoxFile> mSelectedFileInfos = new ArrayList<>();

    /**
     * Number of checked rows in the search list, kept by hand in the click handlers and shown in
     * the header.
     */
    private int selectedNum = 0;
    /**
     * Text of the latest search; a filter result is shown only if it carries the same text.
     */
    private String mSearchText = "";
    public SafeBoxActivity() {
    }

    /**
     * Does not open this activity directly: it starts the unlock screen when a pattern is saved,
     * or the create pattern screen otherwise, passing this class's canonical name under
     * targetName.
     */
    public static void launch(Context context) {
        Intent intent;
        if (LockPatternUtils.getInstance().isSavedPatternExists()) {
            intent = new Intent(context, UnlockGesturePasswordActivity.class);
        } else {
            intent = new Intent(context, CreateGesturePasswordActivity.class);
        }
        intent.putExtra("targetName", SafeBoxActivity.class.getCanonicalName());
        BackpressedUtil.startActivity(intent);
    }

    public List<SafeBoxFile> getSafeBoxAllInfo() {
        return mSafeBoxAllInfo;
    }

    public void setSafeBoxAllInfo(List<SafeBoxFile> data) {
        this.mSafeBoxAllInfo = data;
    }

    @Override
    protected Class<SafeBoxDelegate> getDelegateClass() {
        return SafeBoxDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This value only matters until onResume, which overwrites it with the stored login state.
        hasPermission = getIntent().getBooleanExtra("permission", false);
        // Events on this channel carry their own action type, so one subscription handles count
        // changes, selection mode changes and search text changes.
        mEventObservable = RxBusHelper.get().register("action_category_data_change", CategoryChangeAction.class);
        mEventObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CategoryChangeAction>() {
                    @Override
                    public void call(CategoryChangeAction categoryChangeAction) {
                        switch (categoryChangeAction.getActionType()) {
                            case "action_category_data_change":
                                // A page reports its selected count and whether all its files are
                                // checked; the header shows both.
                                mViewDelegate.onFileSelectedCountsChanged(categoryChangeAction.getSelectedNum());
                                mViewDelegate.isAllFileSelected(categoryChangeAction.isAllSelected());
                                break;
                            case "action_category_file_selected":
                                isSelectedShow = categoryChangeAction.isShowView();
                                // Paging is locked while a page is in selection mode, so the
                                // selection cannot move to another page by swiping.
                                mViewDelegate.setViewPagerCanScroll(isSelectedShow ? false : true);
                                mViewDelegate.changeEnterSelectStatus(isSelectedShow);
                                // Selection began on a page, not in the search list, so later
                                // cancel and select-all clicks are routed to the pages.
                                mViewDelegate.setSelectedSearch(false);
                                break;
                            case "action_category_search_data_change":
                                // The search text comes through the bus, and each change reloads
                                // the whole safe box list before filtering.
                                querySearchSafeBox(categoryChangeAction.getSearchText());
                                break;
                            default:
                                break;
                        }
                    }
                });

        // Decrypt events can arrive from background work; they are moved to the main thread before
        // mSafeBoxOperationEvent touches views.
        mSafeBoxObservable = RxBusHelper.get().register("safe_box_action", SafeBoxEvent.class);
        mSafeBoxObservable
                .onBackpressureBuffer()
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSafeBoxOperationEvent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login flag is written in onPause and cleared in onDestroy, so it is true when this
        // screen is resumed after a normal pause of its own.
        hasPermission = LockSafeBoxConstant.isLogin(getActivity());
        if (hasPermission) {
            mCheckPermission = false;
        } else {
            // Not logged in and no lock screen pending: show the lock screen and remember that a
            // check is running.
            if (!mCheckPermission) {
                if(!hasPermission){
                    checkLockPattern();
                }
            } else {
                // Coming back from the lock screen still without login means the pattern was not
                // entered, so the screen is closed.
                if(!hasPermission){
                    BackpressedUtil.finishActivity(getActivity());
                }
                // Reset so that a later resume without login asks for the pattern again instead of
                // closing at once.
                mCheckPermission = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusHelper.get().unregister("action_category_data_change", mEventObservable);
        RxBusHelper.get().unregister("safe_box_action", mSafeBoxObservable);
        // Leaving the screen closes the decrypted working copies and drops the login flag, so the
        // next entry asks for the pattern again.
        SafeBoxHelper.getInstance().closeAllSafeFiles();
        LockSafeBoxConstant.clearLoginFlag(getActivity());
    }

    /**
     * A decrypt started from the search list waits here for the SD card grant, as the pages' own
     * decrypts do in their fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SD card grant is handed to SafManager, which continues the waiting decrypt.
        SafManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!mCheckPermission) {
            // Skipped while the lock screen is being shown, because then the pause is caused by
            // that screen and must not count as being logged in.
            LockSafeBoxConstant.saveLoginFlag(getActivity());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initData() {
        super.initData();
        mViewDelegate.setHeader(getResources().getString(R.string.category_safebox));
        // The pager adapter gets this activity as well as the fragment manager for its category
        // pages.
        mSafeBoxSectionPagerAdapter = new SafeBoxSectionsPagerAdapter(getSupportFragmentManager(), this);
        mCategoryViewModel = new FileCategoryViewModelImpl();
        mFileOperationModel = new FileOperationModelImpl();
    }

    @Override
    protected void initView() {
        super.initView();

        mViewDelegate.setViewPagerAdapter(mSafeBoxSectionPagerAdapter);
        mViewDelegate.setupWithViewPager();
        mViewDelegate.setCategory(R.string.category_safebox);

        // The search list adapter is built after the pager so both views are ready before
        // listeners are bound.
        setAdapter();
    }


    private void setAdapter() {
        // This adapter backs the search result list, which is separate from the per-category
        // pages.
        mAdapter = new SafeBoxCommonAdapter(this, R.string.category_all);
        mViewDelegate.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SafeBoxCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Outside selection mode a tap opens the file; inside it the tap toggles that
                // row's check box.
                if (!mAdapter.isCheck()) { // open file
                    openFile(position);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerOpenFile);
                } else {
                    CheckBox cb = (CheckBox) view.findViewById(R.id.iv_file_select);
                    cb.toggle();
                    if (cb.isChecked()) {
                        // The count follows the check box state after the toggle, so tapping a
                        // checked row lowers it by one.
                        selectedNum += 1;
                    } else {
                        selectedNum -= 1;
                    }
                    mAdapter.isSelected.put(position, cb.isChecked());
                    boolean isChildAllSeleted = true;
                    // Walks keys 0 to size minus one; a single unchecked entry clears the
                    // all-selected state, so with three rows and row 1 unchecked the header shows
                    // not all selected.
                    for (int i = 0; i < mAdapter.isSelected.size(); i++) {
                        if (mAdapter.isSelected.get(i) == false) {
                            isChildAllSeleted = false;
                        }
                    }
                    mViewDelegate.onFileSelectedCountsChanged(selectedNum);
                    mViewDelegate.isAllFileSelected(isChildAllSeleted);
                    // Recomputes mSelectedFileInfos as a side effect and switches the single-file
                    // buttons by the new count.
                    setBtnClickable();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedFileOne);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                boolean isCheck = mAdapter.isCheck();
                // A long press only enters selection mode; when already in it, nothing happens.
                if (!isCheck) {
                    // Marks that selection started in the search list, so cancel and select-all
                    // clicks are handled here and not sent to the pages.
                    mViewDelegate.setSelectedSearch(true);
                    mAdapter.setCheck(true);
                    mAdapter.getIsSelected().put(position, true);
                    // The pressed row becomes the only selection, so the count restarts at one
                    // whatever was checked before.
                    selectedNum = 1;
                    // When the list holds a single file, that one selection already covers all of
                    // them.
                    if (mAdapter.getData().size() == selectedNum) {
                        mViewDelegate.isAllFileSelected(true);
                    }
                    mViewDelegate.onFileSelectedCountsChanged(selectedNum);
                    mViewDelegate.changeEnterSelectStatus(true);
                    mViewDelegate.selectMenuAnimStart();
                    mAdapter.notifyDataSetChanged();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerLongItemSelected);
                    // The keyboard is closed so the selection menu is not hidden behind it.
                    KeyboardUtils.closeKeyBoard(mViewDelegate.getSearchEditText());
                }
            }
        });
    }

    /**
     * Asks for confirmation, then deletes the files in mSelectedFileInfos, which must already be
     * filled by checkItemSelected.
     */
    private void deleteFile() {
        DialogUtils dialogUtils = new DialogUtils();
        String title = BaseApplication.getContext().getString(
                R.string.file_operation_delete_title);
        String tips = FileUtil.getSafeboxDeleteTips(mSelectedFileInfos);
        dialogUtils.showDeleteDialog(this, title, tips, new
                View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing here switches threads, so the observable's own schedulers decide
                        // where the work runs.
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
                                // An empty or null result counts as failure; on success the rows
                                // leave the search list, selection ends and the pages are told to
                                // reload.
                                if (safeBoxFiles != null && !safeBoxFiles.isEmpty()) {
                                    mAdapter.removeSelectedItem(mSelectedFileInfos);
                                    cancelFileSelectSearch();
                                    refreshAllData();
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
                        // Cancelling the dialog sends the cancel message to the pages, as
                        // cancelFileSelect does from the menu.
                        cancelFileSelect();
                    }
                });
    }

    /**
     * Opens one search result; when no decrypted copy exists on disk, it decrypts first and then
     * calls itself again for the same position.
     */
    private void openFile(final int position) {
        final SafeBoxFile safeBoxFile = mAdapter.getItem(position);
        if (safeBoxFile.getFile() == null || !safeBoxFile.getFile().exists()) {
            // The decrypt runs on a new thread and reports back on the main thread; the file it
            // returns is stored on the item so the second pass takes the open branch below.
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
                        // This second call finds the file present and goes on to open it.
                        openFile(position);
                    } else {
                        ToastUtils.showShort(R.string.load_error);
                    }
                    hideProgress();
                }

            });
            return;
        }
        CategoryFileInfo categoryFileInfo = new CategoryFileInfo();
        categoryFileInfo.setPath(safeBoxFile.getFile().getAbsolutePath());
        categoryFileInfo.setDir(false);
        // The item forgets the decrypted copy before opening, so the next open decrypts again
        // rather than reusing it.
        safeBoxFile.setFile(null);

        // Opening is left to the file operation model, which receives the decrypted path as a
        // plain non-directory file.
        mFileOperationModel.clickFile(categoryFileInfo, getActivity(), null);
    }

    /**
     * Each query reloads every safe box file, newest first, and filters in memory; an empty store
     * shows the no files tip or the no search result tip, but only when the list is empty.
     */
    private void querySearchSafeBox(final CharSequence fileName) {
        mCategoryViewModel.getSafeboxAllFiles(new OnModelLoadListener<List<SafeBoxFile>>() {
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
                if (data != null && !data.isEmpty()) {
                    setSearchAppFile(fileName, data);
                } else {
                    if (mAdapter.getItemCount() == 0) {
                        if (!mViewDelegate.isSearchFirst()) {
                            mViewDelegate.setNoFileSearchTips(R.string.no_files);
                        } else {
                            mViewDelegate.setNoFileSearchTips(R.string.no_file_search_result);
                        }
                    }
                }
                hideProgress();
            }
        }, SafeBoxFileDao.Properties.LastModifyTime, "desc");
    }

    /**
     * Filters the loaded files by name and shows matches, or clears the list and shows the no
     * files tip when none match.
     */
    private void setSearchAppFile(final CharSequence fileName, List<SafeBoxFile> data) {
        // Stored before filtering so the result below can be compared against the latest text.
        mSearchText = fileName.toString();
        FileCategoryDetailHelper.SafeBoxSearhResult safeBoxSearhResult =
                FileCategoryDetailHelper.performFilteringSafeBox(fileName, data);
        // A result whose search text differs from mSearchText is dropped, so results built for
        // another query are not shown.
        if (mSearchText.equals(safeBoxSearhResult.mSearchText)) {
            if (safeBoxSearhResult != null && safeBoxSearhResult.mFileInfos != null
                    && safeBoxSearhResult.mFileInfos.size() > 0) {
                mViewDelegate.setNoFileSearchTIpsGone();
                // Search mode and the text are set on the adapter before the data so rows bind
                // with the query.
                mAdapter.setSearch(true);
                mAdapter.setSearchText(fileName.toString());
                mAdapter.setData(safeBoxSearhResult.mFileInfos);
            } else {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                mViewDelegate.setNoFileSearchTips(R.string.no_files);
            }
        }
    }

    @Override
    protected void bindEvenListener() {
        // The pager listener only reports analytics and tracks the sort index for the page in
        // view.
        mViewDelegate.setViewPagerListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Pages 0 to 3 each have their own tracker event; other positions send none.
                switch (position) {
                    case 0:
                        mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSafBoxCategoryAll);
                        break;
                    case 1:
                        mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSafBoxCategoryImages);
                        break;
                    case 2:
                        mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSafBoxCategoryDocuments);
                        break;
                    case 3:
                        mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSafBoxCategoryVideos);
                        break;
                }
                // The sort index is looked up by page position, so sortIndex must hold an entry
                // for each page.
                mViewDelegate.index = mViewDelegate.sortIndex.get(position);

            }

            @Override
            public void onPageSelected(int position) {
                mViewDelegate.showTabLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mViewDelegate.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkItemSelected also rebuilds mSelectedFileInfos, so the delete works on the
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
                    // Decrypting goes through the model's deleteSafeBox, with a callback holding
                    // the same selection list; results come back as decrypt events on the safe box
                    // channel.
                    mFileOperationModel.deleteSafeBox(mSelectedFileInfos, new SafeBoxOperationDeleteCallBack(mSelectedFileInfos, null, SafeBoxActivity.this, 7));
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSafeBoxOPerationMenuDecrypt);
                }
            }
        });

        mViewDelegate.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share and detail need exactly one file; with none a tip is shown, with more the
                // click does nothing.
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

        mViewDelegate.setFileSelectCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection started in the search list is cleared here; otherwise the pages are
                // told to drop theirs.
                if (mViewDelegate.isSelectedSearch()) {
                    cancelFileSelectSearch();
                } else {
                    cancelFileSelect();
                }
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedStatusClose);
            }
        });

        mViewDelegate.setSelectAllFilesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the search list the select-all state is changed inside the helpers; for the
                // pages the button state is flipped here and the change is sent as a message.
                if (mViewDelegate.isSelectedSearch()) {
                    if (mViewDelegate.mTvSelectAllFiles.isSelected()) {
                        removeAllSelectFilesSearch();
                    } else {
                        selectAllFilesSearch();
                    }
                } else {
                    if (mViewDelegate.mTvSelectAllFiles.isSelected()) {
                        mViewDelegate.mTvSelectAllFiles.setSelected(false);
                        removeAllSelectFiles();
                    } else {
                        mViewDelegate.mTvSelectAllFiles.setSelected(true);
                        selectAllFiles();
                    }
                }
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedFileAll);
            }
        });
    }

    /**
     * These three helpers change no local state; they only send a selection message for the pages
     * to act on.
     */
    private void cancelFileSelect() {
        mViewDelegate.sendSafeboxMessages("action_category_cancel_operation", 0);
    }

    private void removeAllSelectFiles() {
        mViewDelegate.sendSafeboxMessages("action_category_remove_operation", 0);
    }

    private void selectAllFiles() {
        mViewDelegate.sendSafeboxMessages("action_category_add_operation", 0);
    }

    /**
     * Rebuilds mSelectedFileInfos from the adapter's selection map and returns its size; keys past
     * the data end are skipped, so data of size 3 with {0: true, 1: false, 4: true} gives 1.
     */
    private int getSelectedData() {
        mSelectedFileInfos.clear();
        List<SafeBoxFile> mData = mAdapter.getData();
        Map<Integer, Boolean> map = mAdapter.getIsSelected();
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            if (entry.getValue() && entry.getKey() < mData.size()) {
                // The list follows the map's entry order, which is not always row order.
                mSelectedFileInfos.add(mData.get(entry.getKey()));
            }
        }
        return mSelectedFileInfos.size();
    }

    /**
     * Passes true when more than one file is selected and false for zero or one.
     */
    private void setBtnClickable() {
        if (getSelectedData() > 1) {
            mViewDelegate.setBtnUnable(true);
        } else {
            mViewDelegate.setBtnUnable(false);
        }
    }

    private boolean checkItemSelected() {
        boolean isExists = true;
        int size = getSelectedData();
        if (size == 0) {
            ToastUtils.showShort(R.string.file_operation_please_select_file_first);
            isExists = false;
        }
        return isExists;
    }

    private boolean checkOnlySelected() {
        boolean isExists = true;
        int size = getSelectedData();
        if (size == 0) {
            ToastUtils.showShort(R.string.file_operation_please_select_file_first);
            isExists = false;
        } else if (size != 1) {
            isExists = false;
        }
        return isExists;
    }

    private void startLookDeatil() {
        // Only the first selected file is used; checkOnlySelected has made sure there is exactly
        // one.
        FileCategoryDetailHelper.getSafeBoxFileDetail(mSelectedFileInfos.get(0), getActivity());
        cancelFileSelectSearch();
    }

    /**
     * Shares the single selected file, decrypting it first when no copy exists on disk and then
     * calling itself again.
     */
    private void shareFile() {
        final SafeBoxFile safeBoxFile = mSelectedFileInfos.get(0);
        if(safeBoxFile.getFile() != null && safeBoxFile.getFile().exists()){
            FileInfo info = new FileInfo();
            info.setName(safeBoxFile.getDisplayName());
            // The shared path comes from generateNormalFilePath, not from the decrypted copy's own
            // path.
            info.setPath(SafeBoxHelper.generateNormalFilePath(safeBoxFile));
            FileUtil.shareFile(info,getActivity());
            // Sends the cancel message to the pages; the search list selection state is left as it
            // is.
            cancelFileSelect();
        }else{
            // Same decrypt-then-retry pattern as openFile, on a new thread with the result handled
            // on the main thread.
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
     * Leaves selection mode in the search list: buttons reset, menu hidden, selection list emptied
     * and each row marked unselected for the current item count.
     */
    private void cancelFileSelectSearch() {
        mViewDelegate.setBtnUnable(false);
        mViewDelegate.changeEnterSelectStatus(false);
        mViewDelegate.selectMenuAnimEnd();
        mAdapter.setCheck(false);
        mSelectedFileInfos.clear();
        // The selection map is rebuilt for the current row count, which matters after rows were
        // removed.
        mAdapter.initSelected(mAdapter.getItemCount());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Unchecks every row of the search list and sets the header count to zero without leaving
     * selection mode.
     */
    private void removeAllSelectFilesSearch() {
        mViewDelegate.setBtnUnable(false);
        selectedNum = 0;
        mSelectedFileInfos.clear();
        mViewDelegate.mTvSelectAllFiles.setSelected(false);
        Map<Integer, Boolean> map = mAdapter.getIsSelected();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            map.put(i, false);
        }
        mViewDelegate.onFileSelectedCountsChanged(selectedNum);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Checks every row and sets the count to the row count; single-file buttons are switched only
     * when more than one row exists.
     */
    private void selectAllFilesSearch() {
        selectedNum = mAdapter.getItemCount();
        if (selectedNum > 1) {
            mViewDelegate.setBtnUnable(true);
        }
        // The selection list is emptied; menu actions rebuild it from the map through
        // getSelectedData.
        mSelectedFileInfos.clear();
        mViewDelegate.mTvSelectAllFiles.setSelected(true);
        Map<Integer, Boolean> map = mAdapter.getIsSelected();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            map.put(i, true);
        }
        mViewDelegate.onFileSelectedCountsChanged(selectedNum);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves page selection, then search, and only then closes the screen.
        if (isSelectedShow) {
            cancelFileSelect();
        } else if (mViewDelegate.isSearch()) {
            cancelSearchStatus();
            mViewDelegate.setEndAnimation();
        } else {
            BackpressedUtil.finishActivity(this);
            super.onBackPressed();
        }
    }

    public void cancelSearchStatus() {
        // The search text is cleared before the search menu is closed.
        mViewDelegate.getSearchEditText().setText("");
        mViewDelegate.cancelSearchMenu();
    }

    /**
     * Handles results of decrypts reported on the safe box channel; a null event only hides the
     * progress dialog.
     */
    private Action1<SafeBoxEvent> mSafeBoxOperationEvent = new Action1<SafeBoxEvent>() {

        @Override
        public void call(SafeBoxEvent safeBoxEvent) {
            if (safeBoxEvent == null) {
				hideProgress();
            } else {
                if ("decrypt".equals(safeBoxEvent.getmOperationType())) {
                   if ("success".equals(safeBoxEvent.getmActionType())) {
                        // On success the selected rows leave the search list, selection ends, the
                        // pages reload and a success message is shown.
                        mAdapter.removeSelectedItem(mSelectedFileInfos);
                        cancelFileSelectSearch();
                        refreshAllData();
                        hideProgress();
                        mViewDelegate.showToast(getString(R.string.safebox_operation_decrypt_successfully));
                    } else if ("error".equals(safeBoxEvent.getmActionType())) {
                        // A failed file is taken out of mSelectedFileInfos so the later complete
                        // event does not remove its row from the list.
                        SafeBoxFile safeBoxFile = safeBoxEvent.getmFile();
                        if (safeBoxFile != null) {
                            // The file name for the message is taken from the path decoded from
                            // the safe file id.
                            String filePath = FileIdHelper.parseId(safeBoxFile.getSafeFileId());
                            if (mSelectedFileInfos.contains(safeBoxFile)) {
                                mSelectedFileInfos.remove(safeBoxFile);
                                mViewDelegate.showToast(FileUtil.getNameFromFilepath(filePath) + " " + getString(R.string.safebox_operation_decrypt_failed));
                            }
                        }
                    } else if ("progress".equals(safeBoxEvent.getmActionType())) {
                        // Progress events only update the dialog's percentage.
                        setCustomProgress(safeBoxEvent.getmPercent());
                    } else if ("complete".equals(safeBoxEvent.getmActionType())) {
                        // Complete removes whichever files are still in the selection, that is
                        // those that did not fail, and reloads without a message.
                        mAdapter.removeSelectedItem(mSelectedFileInfos);
                        cancelFileSelectSearch();
                        refreshAllData();
                        hideProgress();
                    }
                }
            }
        }
    };

    /**
     * Starts the unlock screen when a pattern is saved, or the create screen otherwise, asking for
     * the lock state; mCheckPermission is set so the following pause and resume treat this as a
     * pending check.
     */
    private void checkLockPattern() {
        Intent mIntent;
        if (LockPatternUtils.getInstance().isSavedPatternExists()) {
            mIntent = new Intent(getActivity(), UnlockGesturePasswordActivity.class);
        } else {
            mIntent = new Intent(getActivity(), CreateGesturePasswordActivity.class);
        }

        mIntent.putExtra("requestLockState", true);
        mCheckPermission = true;
        BackpressedUtil.startActivity(mIntent);
    }

    /**
     * Tells every page to reload by posting a refresh action on the safe box all-operation
     * channel.
     */
    private void refreshAllData() {
        String actionEvent = "safe_box_refresh_action";
        SafeboxAllOperationAction safeboxAllAction = new SafeboxAllOperationAction("safe_box_all_action");
        safeboxAllAction.setActionType(actionEvent);
        RxBusHelper.get().post("safe_box_all_action", safeboxAllAction);
    }
}
