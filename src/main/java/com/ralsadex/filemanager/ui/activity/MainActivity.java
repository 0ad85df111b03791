package com.ralsadex.filemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.logic.model.events.MenuClickedAction;
import com.ralsadex.filemanager.ui.adapter.SectionsPagerAdapter;
import com.ralsadex.filemanager.ui.delegate.MainActivityDelegate;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.filemanager.utils.FileAnalyzeDialog;
import com.ralsadex.mvp.presenter.ActivityPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The main screen: the category and storage tabs, the overflow menu and the search bar.
 */
public class MainActivity extends ActivityPresenter<MainActivityDelegate> {
    /** Position of "Analyze junk" in R.array.menu_res_text_in_category. */
    private static final int CATEGORY_MENU_JUNK_CLEAN = 1;
    /** Position of About in R.array.menu_res_text_in_category. */
    private static final int CATEGORY_MENU_ABOUT = 2;

    private Observable<MenuClickedAction> mCategoryMenuObservable;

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
                        if (action.getClickPosition() == CATEGORY_MENU_ABOUT) {
                            BackpressedUtil.startActivity(new Intent(MainActivity.this, AboutActivity.class));
                        } else if (action.getClickPosition() == CATEGORY_MENU_JUNK_CLEAN) {
                            new FileAnalyzeDialog(MainActivity.this).show();
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        mViewDelegate.setViewPagerAdapter(new SectionsPagerAdapter(getSupportFragmentManager(), this));
        mViewDelegate.setupWithViewPager();
    }

    @Override
    public void onBackPressed() {
        if (mViewDelegate.isSearch()) {
            mViewDelegate.activityBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusHelper.get().unregister("action_menu_in_category_clicked", mCategoryMenuObservable);
    }
}
