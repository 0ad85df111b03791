/*
 * Drives the storage tab as the presenter of FileStorageDelegate. Browsing state lives in the
 * navigation adapter, in its crumbs and current path, where the path mTwoSDCardRoot means the list
 * of volumes; showRoot, openDirectory and refresh fill the file list through the storage and
 * operation models. Selection mode is the static
 * FileOperationModelImpl.mCurrentFileOperationState, shared with other pages and announced on the
 * bus. A copy or move keeps its files in mOperationList until the user opens a folder and
 * confirms. The main page sends Back, search and menu clicks over the bus, and SafManager calls
 * createFolder, doCopyFiles or doMoveFiles back once storage access is granted.
 */
package com.ralsadex.filemanager.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.DeleteManager;
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper;
import com.ralsadex.filemanager.data.bizz.FileDataLoader;
import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.data.bizz.FileSortManager;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.data.bizz.SafManager;
import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.filemanager.logic.model.events.FileOperaionAction;
import com.ralsadex.filemanager.logic.model.events.FileOperationSuccessNotifyAction;
import com.ralsadex.filemanager.logic.model.events.MenuClickedAction;
import com.ralsadex.filemanager.logic.model.events.StoragePageAndMainPageAction;
import com.ralsadex.filemanager.logic.model.events.StoragePageAndOtherPageAction;
import com.ralsadex.filemanager.logic.model.events.StoragePageAndOtherPageFileOperationAction;
import com.ralsadex.filemanager.logic.model.events.StoragePageNotifyMainPageChangeMenuAction;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategoryViewModelImpl;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModel;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.logic.model.filestorage.FileStorageModel;
import com.ralsadex.filemanager.logic.model.filestorage.FileStorageModelImpl;
import com.ralsadex.filemanager.logic.model.filestorage.SDCardFileInfo;
import com.ralsadex.filemanager.ui.adapter.FileStorageFileListAdapter;
import com.ralsadex.filemanager.ui.adapter.FileStorageNavigationAdapter;
import com.ralsadex.filemanager.ui.delegate.FileStorageDelegate;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxOperationAddCallBack;
import com.ralsadex.filemanager.utils.DialogUtils;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.filemanager.utils.MediaStoreUpdateHelelper;
import com.ralsadex.filemanager.utils.RenameManager;
import com.ralsadex.mvp.presenter.FragmentPresenter;
import com.ralsadex.mvp.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The storage tab: the volumes, then the folders with a breadcrumb bar; selection with the file
 * bar; new folder, sort, refresh and search from the main screen's menu; and the destination of
 * a copy or move started here or on another page.
 */
public class FileStorageFragment extends FragmentPresenter<FileStorageDelegate> implements SafManager.ISafAccess {
    /** The root that lists the storage volumes. */
    public static String mTwoSDCardRoot = "";

    private FileStorageFileListAdapter mFileListAdapter;
    private FileStorageNavigationAdapter mNavigationAdapter;
    private FileStorageModel mFileStorageModel;
    private FileOperationModel mFileOperationModel;
    /**
     * Holds the current sort method; its comparator sorts every folder load and re-sorts the list
     * when the sort dialog changes.
     */
    private FileSortManager mFileSortManager = new FileSortManager();
    /**
     * Index of the checked entry in the sort dialog; 0 matches the first method of
     * showSortDialog's array, name.
     */
    private int mSortIndex = 0;
    /** The files waiting for a destination, and whether they are moved (else copied). */
    private List<FileInfo> mOperationList;
    private boolean mIsMove;
    /**
     * Set from the dialog's text before createFolder runs, and kept so that a retry from
     * SafManager after access is granted makes the same folder.
     */
    private String mNewFolderPath;
    /**
     * Kept so that createFolder can reach the dialog's error text and dismiss it on success,
     * including when SafManager calls it later.
     */
    private Dialog mNewFolderDialog;
    /**
     * Parallel lists: entry i of mTags is the tag under which entry i of mObservables was
     * registered, so onDestroyView can unregister them pair by pair.
     */
    private final List<Observable<?>> mObservables = new ArrayList<>();
    private final List<String> mTags = new ArrayList<>();

    public static FileStorageFragment newInstance() {
        return new FileStorageFragment();
    }

    @Override
    protected Class<FileStorageDelegate> getDelegateClass() {
        return FileStorageDelegate.class;
    }

    /**
     * Each event is delivered on the main thread, since every handler here touches views; the tag
     * and observable are added at the same index.
     */
    private <T> void register(String tag, Class<T> type, Action1<T> action) {
        Observable<T> observable = RxBusHelper.get().register(tag, type);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(action);
        mTags.add(tag);
        mObservables.add(observable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        register("action_mainpage_notify_storagepage", StoragePageAndMainPageAction.class, new Action1<StoragePageAndMainPageAction>() {
            @Override
            public void call(StoragePageAndMainPageAction action) {
                onMainPageAction(action);
            }
        });
        register("action_menu_in_storage_clicked", MenuClickedAction.class, new Action1<MenuClickedAction>() {
            @Override
            public void call(MenuClickedAction action) {
                onMenuClicked(action.getClickPosition());
            }
        });
        // One handler serves both select-all and remove-all; the action's isSelectedAllFiles flag
        // decides whether every listed item is checked or unchecked.
        Action1<FileOperaionAction> selectAll = new Action1<FileOperaionAction>() {
            @Override
            public void call(FileOperaionAction action) {
                for (FileInfo info : mFileListAdapter.getFileInfos()) {
                    info.setSelected(action.isSelectedAllFiles());
                }
                mFileListAdapter.notifyDataSetChanged();
                notifySelectedCount();
            }
        };
        register("action_file_operation_add_all", FileOperaionAction.class, selectAll);
        register("action_file_operation_remove_all", FileOperaionAction.class, selectAll);
        register("action_file_operation_cancel_select_file", FileOperaionAction.class, new Action1<FileOperaionAction>() {
            @Override
            public void call(FileOperaionAction action) {
                quitSelectStatus();
            }
        });
        register("action_other_page_notify_storage_operation", StoragePageAndOtherPageFileOperationAction.class,
                new Action1<StoragePageAndOtherPageFileOperationAction>() {
                    @Override
                    public void call(StoragePageAndOtherPageFileOperationAction action) {
                        // Another page asks this tab to choose a destination for its files; the
                        // list is copied into a new ArrayList before it is kept in mOperationList.
                        startChooseDestination(new ArrayList<>(action.getmOperationList()), action.isMove());
                    }
                });
        register("action_file_operation_success_notify", FileOperationSuccessNotifyAction.class,
                new Action1<FileOperationSuccessNotifyAction>() {
                    @Override
                    public void call(FileOperationSuccessNotifyAction action) {
                        // The loader cache is cleared so the next load reads the disk; the reload
                        // itself is skipped while selecting, so the items the user has checked
                        // stay on screen.
                        FileDataLoader.from().clearCache();
                        if (FileOperationModelImpl.mCurrentFileOperationState != FileOperationModelImpl.FILE_OPERATION_STATE_SELECT) {
                            refresh();
                        }
                    }
                });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unregistering, both lists are cleared so a recreated view registers into empty
        // lists and no stale pair is unregistered twice.
        for (int i = 0; i < mTags.size(); i++) {
            RxBusHelper.get().unregister(mTags.get(i), mObservables.get(i));
        }
        mTags.clear();
        mObservables.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SafManager sees the storage-access result first; it may call back createFolder,
        // doCopyFiles or doMoveFiles through this fragment's ISafAccess methods.
        SafManager.getInstance().onActivityResult(getContext(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        // A new page starts out of selection, whatever an earlier page left in the shared state.
        FileOperationModelImpl.mCurrentFileOperationState = FileOperationModelImpl.FILE_OPERATION_STATE_NORMAL;
        mFileStorageModel = new FileStorageModelImpl();
        mFileOperationModel = new FileOperationModelImpl();
        mFileListAdapter = new FileStorageFileListAdapter(getActivity());
        mNavigationAdapter = new FileStorageNavigationAdapter(getActivity());
        mViewDelegate.setFileListAdapter(mFileListAdapter);
        mViewDelegate.setFileNavigationAdapter(mNavigationAdapter);
        // Every new view starts at the volume list, with no crumbs.
        showRoot();
    }

    @Override
    protected void bindEvenListener() {
        mViewDelegate.setTopLevelDirFileNavigationViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation taps are ignored while selecting, so the current folder cannot change
                // while files in it are checked.
                if (!isSelecting()) {
                    showRoot();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerStorageNavigation);
                }
            }
        });
        mNavigationAdapter.setOnItemClickListener(new FileStorageNavigationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FileInfo fileInfo) {
                if (!isSelecting()) {
                    openDirectory(fileInfo, false);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerStorageNavigation);
                }
            }
        });
        mFileListAdapter.setOnItemClickListener(new FileStorageFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // In selection a tap toggles the item; otherwise a folder, volumes included, opens
                // and adds a crumb, and a file is handed to the operation model.
                FileInfo info = mFileListAdapter.getItemByPosition(position);
                if (isSelecting()) {
                    info.setSelected(!info.isSelected());
                    mFileListAdapter.notifyItemChanged(position);
                    notifySelectedCount();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedFileOne);
                } else if (info.isDir()) {
                    // At the volume list the rows are SDCardFileInfo, which choose separate
                    // analytics hits for removable and internal volumes.
                    if (info instanceof SDCardFileInfo) {
                        mViewDelegate.getTracker().send(((SDCardFileInfo) info).isRemovable()
                                ? AnalyticsParams.mTrackerStorageSDCardsMenu : AnalyticsParams.mTrackerStorageInternalMenu);
                    }
                    openDirectory(info, true);
                } else {
                    // A file goes to clickFile with no listener, while folders go through
                    // loadDirectory with one that fills the list.
                    mFileOperationModel.clickFile(info, getActivity(), null);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerOpenFile);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                // A long press starts selection only inside a folder, only when not already
                // selecting, and not while a copy or move is waiting for a destination.
                if (!isSelecting() && !isAtRoot() && mOperationList == null) {
                    enterSelectStatus();
                    mFileListAdapter.getItemByPosition(position).setSelected(true);
                    mFileListAdapter.notifyDataSetChanged();
                    notifySelectedCount();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerLongItemSelected);
                }
            }
        });
        bindFileOperationBar();
        mViewDelegate.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endChooseDestination();
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationCancel);
            }
        });
        mViewDelegate.setMoveOrCopyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: the volume list is no destination, FileUtil.canMove must
                // allow the current path for the waiting files, then the move flag chooses between
                // move and copy.
                if (isAtRoot()) {
                    ToastUtils.showShort(R.string.root_directory_can_not_be_changed);
                } else if (!FileUtil.canMove(mOperationList, getCurrentPath())) {
                    ToastUtils.showShort(R.string.file_operation_can_not_move_into_itself);
                } else if (mIsMove) {
                    doMoveFiles();
                } else {
                    doCopyFiles();
                }
            }
        });
    }

    private void bindFileOperationBar() {
        mViewDelegate.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteFiles gets this fragment as its SafManager.ISafAccess; the last click
                // listener passed to it only quits selection.
                if (checkSelected()) {
                    new DeleteManager().deleteFiles(getSelectedFiles(), new OnModelLoadListener<FileOperationResult>() {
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
                            // On success selection ends and the folder reloads; onError only hides
                            // the progress, leaving the files checked.
                            mViewDelegate.hideProgress();
                            quitSelectStatus();
                            refresh();
                        }
                    }, null, FileStorageFragment.this, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            quitSelectStatus();
                        }
                    });
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuDelete);
                }
            }
        });
        mViewDelegate.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSelected()) {
                    // Rename and detail act only on the first selected file, so they are greyed
                    // when more than one file is checked; e.g. 2 checked gives VISIBLE grey.
                    mViewDelegate.setRenameAndDetailGreyStatus(getSelectedFiles().size() > 1 ? View.VISIBLE : View.GONE);
                    mViewDelegate.showPoupWindow(v);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuMore);
                }
            }
        });
        mViewDelegate.setCopyClickListener(chooseDestinationListener(false, AnalyticsParams.mTrackerFileOPerationMenuCopy));
        mViewDelegate.setMoveClickListener(chooseDestinationListener(true, AnalyticsParams.mTrackerFileOPerationMenuMove));
        mViewDelegate.setRenameClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewDelegate.dismissPoupWindow();
                View.OnClickListener done = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quitSelectStatus();
                    }
                };
                // The same listener is passed for both callbacks, so selection ends whichever of
                // them RenameManager calls.
                new RenameManager().renameFile(getSelectedFiles().get(0), FileStorageFragment.this, done, done);
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuRename);
            }
        });
        mViewDelegate.setDetailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewDelegate.dismissPoupWindow();
                // Detail uses the first selected file; a folder's item count is read from disk and
                // cast to int before the detail is shown.
                FileInfo info = getSelectedFiles().get(0);
                if (info.isDir()) {
                    info.setCount((int) FileUtil.getDirContains(new File(info.getPath())));
                }
                FileCategoryDetailHelper.getStorageDetailInfo(info, getActivity());
                quitSelectStatus();
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuDetail);
            }
        });
        mViewDelegate.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FileInfo> selected = getSelectedFiles();
                // The list is fetched first for canShare; only the first selected file is shared,
                // and selection ends only when sharing went ahead.
                if (checkSelected() && FileUtil.canShare(selected)) {
                    FileUtil.shareFile(selected.get(0), getActivity());
                    quitSelectStatus();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuShare);
                }
            }
        });
        mViewDelegate.setEncryptClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FileInfo> selected = getSelectedFiles();
                if (checkSelected() && FileUtil.canEncrypt(selected)) {
                    // The callback carries the selected list, this fragment and the add-safebox
                    // operation code; of its listener only onCompleted acts, ending selection and
                    // reloading.
                    mFileOperationModel.addToSafeBox(selected, new SafeBoxOperationAddCallBack(selected, new OnModelLoadListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onCompleted() {
                            quitSelectStatus();
                            refresh();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object data) {
                        }
                    }, FileStorageFragment.this, SafManager.OPERATION_CODE_ADD_SAFEBOX));
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMenuEncrypt);
                }
            }
        });
    }

    // ---------------------------------------------------------------- browsing

    private String getCurrentPath() {
        // The navigation adapter is the one holder of the current path; it equals mTwoSDCardRoot
        // at the volume list.
        return mNavigationAdapter.getCurrentPath();
    }

    private boolean isAtRoot() {
        // mTwoSDCardRoot is public and static, so changing it changes which path counts as the
        // volume list for every check here.
        return mTwoSDCardRoot.equals(getCurrentPath());
    }

    /** Lists the storage volumes. */
    private void showRoot() {
        saveScrollPosition();
        mNavigationAdapter.clearData();
        // With the path set to the root, isAtRoot is true, so the arrow is hidden and
        // notifyMainPageMenu asks for the short menu.
        mNavigationAdapter.setCurrentPath(mTwoSDCardRoot);
        mViewDelegate.setNavArrowStatus(View.GONE);
        notifyMainPageMenu();
        // The volumes arrive through onNext; the crumbs stay empty at the root.
        mFileStorageModel.getSDCardFileInfo(new LoadListener<List<SDCardFileInfo>>() {
            @Override
            public void onNext(List<SDCardFileInfo> data) {
                mFileListAdapter.setDataFromSDCardDirectory(data);
                showDataStatus(data.size());
            }
        });
    }

    /**
     * Lists a folder. A folder opened from the list adds a crumb; one picked in the breadcrumb
     * bar drops the crumbs after it.
     */
    private void openDirectory(final FileInfo dir, boolean fromList) {
        // Must run before the crumbs change, while the last crumb is still the folder being left.
        saveScrollPosition();
        List<FileInfo> crumbs = mNavigationAdapter.getFileInfos();
        if (fromList) {
            mNavigationAdapter.addData(dir);
        } else {
            // Keeps the crumbs up to and including dir. Example: crumbs [A, B, C] and A picked
            // gives indexOf 0, subList(1, 3) is cleared and [A] remains; an absent dir gives
            // indexOf -1 and clears all crumbs.
            crumbs.subList(crumbs.indexOf(dir) + 1, crumbs.size()).clear();
            mNavigationAdapter.notifyDataSetChanged();
        }
        mNavigationAdapter.setCurrentPath(dir.getPath());
        mViewDelegate.setNavArrowStatus(View.VISIBLE);
        // Scrolls the breadcrumb bar to its last crumb, the folder now open.
        mViewDelegate.scroolFileNavigationRecyclerviewToPosition(mNavigationAdapter.getItemCount() - 1);
        notifyMainPageMenu();
        loadDirectory(dir);
    }

    private void loadDirectory(final FileInfo dir) {
        mFileOperationModel.clickFile(dir, getActivity(), new LoadListener<List<FileInfo>>() {
            @Override
            public void onNext(List<FileInfo> data) {
                // A reply for a folder that is no longer current is dropped, so a slow load cannot
                // replace the list of the folder the user has since opened.
                if (!dir.getPath().equals(getCurrentPath())) {
                    return;
                }
                // A null result becomes an empty list; sorting uses the current comparator, and
                // setSearch(false) leaves any search results.
                List<FileInfo> list = data == null ? new ArrayList<FileInfo>() : data;
                Collections.sort(list, mFileSortManager.getComparator());
                mFileListAdapter.setSearch(false);
                mFileListAdapter.setDataFromNormaDirectory(list);
                showDataStatus(list.size());
                // A position saved by saveScrollPosition when the folder was left reopens it at
                // the same item and pixel offset; -1 skips the scroll.
                if (dir.getLastPosition() >= 0) {
                    mViewDelegate.getFileListRecyclerviewLinearLayoutManager()
                            .scrollToPositionWithOffset(dir.getLastPosition(), dir.getLastOffset());
                }
            }
        });
    }

    /** Keeps the list's scroll position in the current folder's crumb, for coming back to it. */
    private void saveScrollPosition() {
        List<FileInfo> crumbs = mNavigationAdapter.getFileInfos();
        if (!crumbs.isEmpty()) {
            FileInfo current = crumbs.get(crumbs.size() - 1);
            // With an empty list findFirstVisibleItemPosition gives -1 (RecyclerView.NO_POSITION),
            // the view is null and the offset 0, so a return to this folder does not scroll.
            int position = mViewDelegate.getFileListRecyclerviewLinearLayoutManager().findFirstVisibleItemPosition();
            View first = mViewDelegate.getFileListRecyclerviewLinearLayoutManager().findViewByPosition(position);
            current.setLastPosition(position);
            current.setLastOffset(first == null ? 0 : first.getTop());
        }
    }

    private void showDataStatus(int count) {
        // 0 items shows the empty state; any other count shows the list.
        if (count == 0) {
            mViewDelegate.setNoDataStatus();
        } else {
            mViewDelegate.setHasDataStatus();
        }
    }

    /** Loads the current folder (or the volumes) again. */
    private void refresh() {
        List<FileInfo> crumbs = mNavigationAdapter.getFileInfos();
        // Empty crumbs at a non-root path also fall back to the volumes. The reload of the last
        // crumb uses loadDirectory, which leaves the crumbs and the menu unchanged.
        if (isAtRoot() || crumbs.isEmpty()) {
            showRoot();
        } else {
            loadDirectory(crumbs.get(crumbs.size() - 1));
        }
    }

    /** Back: leaves selection, then the choice of a destination, then goes up one folder. */
    private boolean goBack() {
        // Order: quit selection, then leave search results, then at the volume list return false
        // so the caller passes Back on; else go up. Example: crumbs [A, B] opens A through the
        // breadcrumb path, which drops B; a single crumb goes to the volumes.
        if (isSelecting()) {
            quitSelectStatus();
        } else if (mFileListAdapter.isSearch()) {
            refresh();
        } else if (isAtRoot()) {
            return false;
        } else {
            List<FileInfo> crumbs = mNavigationAdapter.getFileInfos();
            if (crumbs.size() > 1) {
                openDirectory(crumbs.get(crumbs.size() - 2), false);
            } else {
                showRoot();
            }
        }
        return true;
    }

    private void notifyMainPageMenu() {
        StoragePageNotifyMainPageChangeMenuAction action =
                new StoragePageNotifyMainPageChangeMenuAction("action_storagepage_notify_mainpage_change_menu");
        // Inside a folder the main page shows the full menu, at the volume list the short one.
        action.setFullMenu(!isAtRoot());
        RxBusHelper.get().post("action_storagepage_notify_mainpage_change_menu", action);
    }

    // ---------------------------------------------------------------- main page

    private void onMainPageAction(StoragePageAndMainPageAction action) {
        switch (action.getType()) {
            case StoragePageAndMainPageAction.BACKPRESSED:
                // Back not used up here is posted to the main page under its own tag, so the main
                // page handles it itself.
                if (!goBack()) {
                    StoragePageAndMainPageAction back = new StoragePageAndMainPageAction("action_storagepage_notify_mainpage");
                    back.setType(StoragePageAndMainPageAction.BACKPRESSED);
                    RxBusHelper.get().post("action_storagepage_notify_mainpage", back);
                }
                break;
            case StoragePageAndMainPageAction.SEARCH_FILE:
                // A null search text is searched as the empty string.
                search(action.getSearchText() == null ? "" : action.getSearchText());
                break;
            case StoragePageAndMainPageAction.SEARCH_STATUS_CANCEL:
                // Cancel reloads only when search results are showing; otherwise the list is
                // already the folder's.
                if (mFileListAdapter.isSearch()) {
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    /** Searches the current folder (all storage at the volumes) for names holding the text. */
    private void search(final String text) {
        // The current path is passed as the search root, so the same text searched in another
        // folder gives other results.
        new FileCategoryViewModelImpl().getStorageFileSearchFiles(new LoadListener<FileCategoryDetailHelper.AllSearchResult>() {
            @Override
            public void onNext(FileCategoryDetailHelper.AllSearchResult result) {
                // A result made for a different text than this call's is ignored, so a reply to an
                // older query cannot replace newer results.
                if (result == null || !text.equals(result.mSearchText)) {
                    return;
                }
                List<FileInfo> files = result.mFileInfos == null ? new ArrayList<FileInfo>() : result.mFileInfos;
                mFileListAdapter.setSearch(true);
                mFileListAdapter.setSearchText(text);
                mFileListAdapter.setDataFromNormaDirectory(files);
                if (files.isEmpty()) {
                    mViewDelegate.setNoFileSearchTips();
                } else {
                    mViewDelegate.setNoFileSearchTIpsGone();
                }
            }
        }, text, getCurrentPath());
    }

    private void onMenuClicked(int position) {
        // Positions 1 to 4 are sort, refresh, new folder and select; 0 and any other position are
        // ignored by this tab.
        switch (position) {
            case 1:
                showSortDialog();
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerMoreMenuSort);
                break;
            case 2:
                // Clearing the loader cache makes the refresh read the disk rather than the cached
                // listing.
                FileDataLoader.from().clearCache();
                refresh();
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerMoreMenuRefresh);
                break;
            case 3:
                if (isAtRoot()) {
                    ToastUtils.showShort(R.string.root_directory_can_not_be_changed);
                } else {
                    showNewFolderDialog();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerMoreMenuNewFolder);
                }
                break;
            case 4:
                if (isAtRoot()) {
                    ToastUtils.showShort(R.string.root_directory_can_not_be_changed);
                } else if (!isSelecting() && mOperationList == null) {
                    enterSelectStatus();
                    notifySelectedCount();
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerMoreMenuSelected);
                }
                break;
            default:
                break;
        }
    }

    private void showSortDialog() {
        // which indexes both R.array.sort_res_text and this array, so their orders must match.
        final FileSortManager.SortMethod[] methods = {FileSortManager.SortMethod.name,
                FileSortManager.SortMethod.size, FileSortManager.SortMethod.type, FileSortManager.SortMethod.date};
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.menu_sort)
                .setSingleChoiceItems(getResources().getTextArray(R.array.sort_res_text), mSortIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mSortIndex = which;
                                mFileSortManager.setSortMethod(methods[which]);
                                // At the volume list the rows are volumes and are left as they
                                // are; in a folder the shown list is re-sorted in place and
                                // rebound.
                                if (!isAtRoot()) {
                                    Collections.sort(mFileListAdapter.getFileInfos(), mFileSortManager.getComparator());
                                    mFileListAdapter.notifyDataSetChanged();
                                }
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    private void showNewFolderDialog() {
        mNewFolderDialog = new DialogUtils().showTextInputDialog(true, getActivity(), R.string.menu_new_folder,
                "", new DialogUtils.TextInputConfirmViewClickListener() {
                    @Override
                    public void onTextInputConfirmViewClickListener(View v, String text, EditText editText) {
                        TextView error = (TextView) mNewFolderDialog.findViewById(R.id.error);
                        // An empty name or one refused by FileUtil.isFileNameOk shows the error
                        // and keeps the dialog open for another try.
                        if (text.isEmpty() || !FileUtil.isFileNameOk(text)) {
                            error.setText(getString(R.string.name_could_not_include) + "\\/:\"*?<>|");
                            error.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The path goes into a field so that createFolder, called again by
                        // SafManager after access is granted, makes the same folder.
                        mNewFolderPath = FileUtil.makePath(getCurrentPath(), text);
                        createFolder();
                    }

                    @Override
                    public void onTextInputCancelViewClickListener(View v) {
                    }
                });
    }

    /** Makes mNewFolderPath; asks for the SD card's access when it is missing, then tries again. */
    @Override
    public void createFolder() {
        FileOperationResult result = FileUtil.createFolder(mNewFolderPath);
        TextView error = (TextView) mNewFolderDialog.findViewById(R.id.error);
        // Success closes the dialog and reloads; missing access asks for it; an existing name or
        // any other status shows an error in the still open dialog.
        switch (result.getResultStatus()) {
            case FileOperationResult.STATUS_SUCCESS:
                mNewFolderDialog.dismiss();
                refresh();
                break;
            case FileOperationResult.STATUS_NOSAFPERMISSION:
                // The operation code and this listener let SafManager call createFolder again once
                // access is granted.
                SafManager.getInstance().setOperationCode(SafManager.OPERATION_CODE_CREATEFOLDER, this);
                SafManager.getInstance().requestSafPermissionFromFragment(this);
                break;
            case FileOperationResult.STATUS_FILE_EXIST:
                error.setText(R.string.the_name_has_already_existed);
                error.setVisibility(View.VISIBLE);
                break;
            default:
                error.setText(R.string.file_operation_failed);
                error.setVisibility(View.VISIBLE);
                break;
        }
    }

    // ---------------------------------------------------------------- selection

    private boolean isSelecting() {
        // The state is static and shared, so selection entered on another page also counts here.
        return FileOperationModelImpl.mCurrentFileOperationState == FileOperationModelImpl.FILE_OPERATION_STATE_SELECT;
    }

    private void enterSelectStatus() {
        FileOperationModelImpl.mCurrentFileOperationState = FileOperationModelImpl.FILE_OPERATION_STATE_SELECT;
        mViewDelegate.changeBottonFileOperationShowState(true);
        mViewDelegate.setViewOnNavShowStatus(View.VISIBLE);
        mViewDelegate.changeTopNavigationBackground(true);
        // Posted after the state is set; e.g. on a long press the item is checked only after this,
        // so the count posted is 0 and notifySelectedCount follows with 1.
        postSelectStatus(true);
    }

    private void quitSelectStatus() {
        // The guard makes a call outside selection a no-op, so goBack, startChooseDestination and
        // the click handlers can call it without checking first.
        if (!isSelecting()) {
            return;
        }
        FileOperationModelImpl.mCurrentFileOperationState = FileOperationModelImpl.FILE_OPERATION_STATE_NORMAL;
        for (FileInfo info : mFileListAdapter.getFileInfos()) {
            info.setSelected(false);
        }
        mFileListAdapter.notifyDataSetChanged();
        mViewDelegate.dismissPoupWindow();
        mViewDelegate.changeBottonFileOperationShowState(false);
        mViewDelegate.setViewOnNavShowStatus(View.GONE);
        mViewDelegate.changeTopNavigationBackground(false);
        postSelectStatus(false);
    }

    private void postSelectStatus(boolean isEnter) {
        FileOperaionAction action = new FileOperaionAction("action_file_operation_select_status");
        action.setEnterSelectStatus(isEnter);
        // On quitting, every item was unchecked just before, so the count posted is 0.
        action.setFileSelectedCounts(getSelectedFiles().size());
        RxBusHelper.get().post("action_file_operation_select_status", action);
    }

    /** Tells the main page the count of selected files and whether they are all of them. */
    private void notifySelectedCount() {
        List<FileInfo> selected = getSelectedFiles();
        FileOperaionAction action = new FileOperaionAction("action_file_operation_file_selected_counts_changed");
        action.setEnterSelectStatus(true);
        action.setFileSelectedCounts(selected.size());
        // All means non-empty and equal to the item count: 3 of 3 gives true, 2 of 3 false, and 0
        // of 0 false.
        action.setSelectedAllFiles(!selected.isEmpty() && selected.size() == mFileListAdapter.getItemCount());
        RxBusHelper.get().post("action_file_operation_file_selected_counts_changed", action);
        // Share and encrypt are greyed whenever FileUtil refuses the current selection, so the bar
        // follows each check and uncheck.
        mViewDelegate.setShareGreyStatus(FileUtil.canShare(selected) ? View.GONE : View.VISIBLE);
        mViewDelegate.setEncryptGreyStatus(FileUtil.canEncrypt(selected) ? View.GONE : View.VISIBLE);
    }

    private List<FileInfo> getSelectedFiles() {
        List<FileInfo> selected = new ArrayList<>();
        // At the volume list nothing counts as selected, whatever flags the volume rows carry.
        if (!isAtRoot()) {
            for (FileInfo info : mFileListAdapter.getFileInfos()) {
                if (info.isSelected()) {
                    selected.add(info);
                }
            }
        }
        return selected;
    }

    private boolean checkSelected() {
        if (getSelectedFiles().isEmpty()) {
            ToastUtils.showShort(R.string.file_operation_please_select_file_first);
            return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- copy and move

    /** "Copy" or "Move" of the more menu: the selected files wait for a destination. */
    private View.OnClickListener chooseDestinationListener(final boolean move, final Map<String, String> event) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewDelegate.dismissPoupWindow();
                // The selection is read before quitSelectStatus, which unchecks every item.
                List<FileInfo> selected = getSelectedFiles();
                quitSelectStatus();
                startChooseDestination(selected, move);
                mViewDelegate.getTracker().send(event);
            }
        };
    }

    /** Shows the "copy here / move here" bar until a folder is chosen or the user cancels. */
    private void startChooseDestination(List<FileInfo> files, boolean isMove) {
        // Quits any selection first, which also covers a request that arrives from another page
        // while this tab is selecting.
        quitSelectStatus();
        mOperationList = files;
        mIsMove = isMove;
        mViewDelegate.setMoveOrCopyText(isMove ? R.string.file_operation_move_here : R.string.file_operation_copy_here);
        mViewDelegate.changeBottonFileOperationConfirmShowState(View.VISIBLE);
    }

    private void endChooseDestination() {
        mOperationList = null;
        mViewDelegate.changeBottonFileOperationConfirmShowState(View.GONE);
    }

    @Override
    public void doCopyFiles() {
        // The current path is the destination; mOperationList stays set until
        // endChooseDestination, so a retry after access is granted copies the same files.
        mFileOperationModel.copyFiles(mOperationList, getCurrentPath(), new CopyOrMoveListener(false));
        mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationCopy);
    }

    @Override
    public void doMoveFiles() {
        mFileOperationModel.moveFiles(mOperationList, getCurrentPath(), new CopyOrMoveListener(true));
        mViewDelegate.getTracker().send(AnalyticsParams.mTrackerFileOPerationMove);
    }

    private class CopyOrMoveListener implements OnModelLoadListener<FileOperationResult<ArrayList<String>>> {
        private final boolean mMove;

        CopyOrMoveListener(boolean move) {
            mMove = move;
        }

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
            ToastUtils.showShort(R.string.file_operation_failed);
        }

        @Override
        public void onNext(FileOperationResult<ArrayList<String>> result) {
            // Without storage access the copy or move code is registered and access requested;
            // mOperationList is kept for the retry through doCopyFiles or doMoveFiles.
            if (result.getResultStatus() == FileOperationResult.STATUS_NOSAFPERMISSION) {
                SafManager.getInstance().setOperationCode(mMove ? SafManager.OPERATION_CODE_MOVE
                        : SafManager.OPERATION_CODE_COPY, FileStorageFragment.this);
                SafManager.getInstance().requestSafPermissionFromFragment(FileStorageFragment.this);
                return;
            }
            if (result.getResult() != null) {
                // The new paths are rescanned so the media store lists the copied or moved files.
                MediaStoreUpdateHelelper.rescanAddedFileForMediaStore(BaseApplication.getContext(), result.getResult());
            }
            endChooseDestination();
            FileOperationSuccessNotifyAction success = new FileOperationSuccessNotifyAction("action_file_operation_success_notify");
            success.setType(mMove ? FileOperationSuccessNotifyAction.MOVE : FileOperationSuccessNotifyAction.COPY);
            // This fragment's own success handler also receives the event and reloads the folder,
            // since selection was quit when the choice of destination began.
            RxBusHelper.get().post("action_file_operation_success_notify", success);
            StoragePageAndOtherPageAction finish = new StoragePageAndOtherPageAction("action_storage_page_notify_other__operation");
            finish.setType(StoragePageAndOtherPageAction.FINISH_SELF);
            // FINISH_SELF tells the other page, which may have started this operation, to close
            // itself.
            RxBusHelper.get().post("action_storage_page_notify_other__operation", finish);
        }
    }

    @Override
    public void doRename() {
    }

    @Override
    public void doDeleteFiles() {
    }

    @Override
    public void doAddSafeBox() {
    }

    @Override
    public void doDeleteSafeBox() {
    }

    /** A listener that needs only onNext. */
    private abstract static class LoadListener<T> implements OnModelLoadListener<T> {
        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }
}
