/*
 * Hosts the category and storage pages in a view pager and relays events between them and the
 * title bar through RxBusHelper tags. onCreate subscribes to the category menu tag and, through
 * register, to the storage page's tags, and all handlers run on the main thread. register stores
 * each tag with its observable in two parallel lists, so onDestroy can unregister them pair by
 * pair. Back goes first to the open search, then to the storage page as a BACKPRESSED message when
 * that tab is current, and otherwise to the default handling.
 */
package com.ralsadex.filemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.logic.model.events.FileOperaionAction;
import com.ralsadex.filemanager.logic.model.events.MenuClickedAction;
import com.ralsadex.filemanager.logic.model.events.StoragePageAndMainPageAction;
import com.ralsadex.filemanager.logic.model.events.StoragePageAndOtherPageFileOperationAction;
import com.ralsadex.filemanager.logic.model.events.StoragePageNotifyMainPageChangeMenuAction;
import com.ralsadex.filemanager.ui.adapter.SectionsPagerAdapter;
import com.ralsadex.filemanager.ui.delegate.MainActivityDelegate;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.filemanager.utils.FileAnalyzeDialog;
import com.ralsadex.mvp.presenter.ActivityPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the category and storage tabs, the overflow menu and the search bar.
 */
public class MainActivity extends ActivityPresenter<MainActivityDelegate> {
    /** Position of "Analyze junk" in R.array.menu_res_text_in_category. */
    private static final int CATEGORY_MENU_JUNK_CLEAN = 1;
    /** Position of About in R.array.menu_res_text_in_category. */
    private static final int CATEGORY_MENU_ABOUT = 2;

    /**
     * Kept so onDestroy can unregister it from its tag.
     */
    private Observable<MenuClickedAction> mCategoryMenuObservable;
    /** The storage page's tags and their observables. */
    private final List<String> mStorageTags = new ArrayList<>();
    /**
     * Entry i belongs to tag i of mStorageTags.
     */
    private final List<Observable<?>> mStorageObservables = new ArrayList<>();

    @Override
    protected Class<MainActivityDelegate> getDelegateClass() {
        return MainActivityDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategoryMenuObservable = RxBusHelper.get().register("action_menu_in_category_clicked", MenuClickedAction.class);
        mCategoryMenuObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MenuClickedAction>() {
                    @Override
                    public void call(MenuClickedAction action) {
                        // Position 2 opens About and position 1 shows the analyze dialog. Any
                        // other position is ignored.
                        if (action.getClickPosition() == CATEGORY_MENU_ABOUT) {
                            BackpressedUtil.startActivity(new Intent(MainActivity.this, AboutActivity.class));
                        } else if (action.getClickPosition() == CATEGORY_MENU_JUNK_CLEAN) {
                            new FileAnalyzeDialog(MainActivity.this).show();
                        }
                    }
                });
        registerStoragePage();
    }

    /**
     * Subscribes on the main thread and records the tag and observable at the same index for
     * onDestroy.
     */
    private <T> void register(String tag, Class<T> type, Action1<T> action) {
        Observable<T> observable = RxBusHelper.get().register(tag, type);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(action);
        mStorageTags.add(tag);
        mStorageObservables.add(observable);
    }

    /** What the storage page tells the main page: selection, its menu, back and copy or move. */
    private void registerStoragePage() {
        register("action_file_operation_select_status", FileOperaionAction.class, new Action1<FileOperaionAction>() {
            @Override
            public void call(FileOperaionAction action) {
                mViewDelegate.changeEnterSelectStatus(action.isEnterSelectStatus(), action.getFileSelectedCounts());
                // The cancel listener is set again on every select-status event. It posts a cancel
                // request back to the storage page.
                mViewDelegate.setFileSelectCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RxBusHelper.get().post("action_file_operation_cancel_select_file",
                                new FileOperaionAction("action_file_operation_cancel_select_file"));
                    }
                });
            }
        });
        register("action_file_operation_file_selected_counts_changed", FileOperaionAction.class, new Action1<FileOperaionAction>() {
            @Override
            public void call(FileOperaionAction action) {
                mViewDelegate.onFileSelectedCountsChanged(action.getFileSelectedCounts());
                // The select-all view's selected state mirrors what the storage page reports.
                mViewDelegate.mTvSelectAllFiles.setSelected(action.isSelectedAllFiles());
            }
        });
        register("action_storagepage_notify_mainpage_change_menu", StoragePageNotifyMainPageChangeMenuAction.class,
                new Action1<StoragePageNotifyMainPageChangeMenuAction>() {
                    @Override
                    public void call(StoragePageNotifyMainPageChangeMenuAction action) {
                        // Menu changes apply only while the storage tab is showing; at other times
                        // they are ignored.
                        if (mViewDelegate.mViewpager.getCurrentItem() == MainActivityDelegate.THE_SECOND_PAGE) {
                            if (action.isFullMenu()) {
                                mViewDelegate.setTheAllMenuEnable();
                            } else {
                                mViewDelegate.setThePartMenuEnable();
                            }
                        }
                    }
                });
        register("action_storagepage_notify_mainpage", StoragePageAndMainPageAction.class, new Action1<StoragePageAndMainPageAction>() {
            @Override
            public void call(StoragePageAndMainPageAction action) {
                if (action.getType() == StoragePageAndMainPageAction.BACKPRESSED) {
                    // MainActivity.super skips this class's onBackPressed, so the storage page's
                    // answer closes the activity without sending BACKPRESSED to the storage page
                    // again.
                    MainActivity.super.onBackPressed();
                }
            }
        });
        register("action_other_page_notify_storage_operation", StoragePageAndOtherPageFileOperationAction.class,
                new Action1<StoragePageAndOtherPageFileOperationAction>() {
                    @Override
                    public void call(StoragePageAndOtherPageFileOperationAction action) {
                        // Switches to the storage tab when another page asks for a storage
                        // operation.
                        mViewDelegate.mViewpager.setCurrentItem(MainActivityDelegate.THE_SECOND_PAGE);
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        mViewDelegate.setViewPagerAdapter(new SectionsPagerAdapter(getSupportFragmentManager(), this));
        // Runs after the pager adapter is set, so the tabs can be built from its pages.
        mViewDelegate.setupWithViewPager();
    }

    @Override
    public void onBackPressed() {
        if (mViewDelegate.isSearch()) {
            mViewDelegate.activityBack();
        } else if (mViewDelegate.mViewpager.getCurrentItem() == MainActivityDelegate.THE_SECOND_PAGE) {
            // The storage page goes back first, and answers BACKPRESSED when it is at its root.
            StoragePageAndMainPageAction back = new StoragePageAndMainPageAction("action_mainpage_notify_storagepage");
            back.setType(StoragePageAndMainPageAction.BACKPRESSED);
            RxBusHelper.get().post("action_mainpage_notify_storagepage", back);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusHelper.get().unregister("action_menu_in_category_clicked", mCategoryMenuObservable);
        // Unregisters each storage tag with the observable stored at the same index.
        for (int i = 0; i < mStorageTags.size(); i++) {
            RxBusHelper.get().unregister(mStorageTags.get(i), mStorageObservables.get(i));
        }
    }
}
