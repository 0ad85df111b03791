/*
 * Runs the category tab: it builds the category adapter, hands it to the delegate's grid and
 * reacts to three bus events. When all volume info is ready, the adapter's gathered infos are
 * stored in the global constants and drawn as capacity rows. A click on Search in the category
 * menu opens the search screen, and a successful file operation clears the adapter's counts so
 * they are computed again. A tap on a grid cell maps its position through
 * SDCardInfo.sCategoryFileNameResIds to a string resource id, which picks both the screen to open
 * and the analytics hit to send. Subscriptions are made in onCreateView and removed in
 * onDestroyView under the same tags.
 */
package com.ralsadex.filemanager.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.common.GlobalConstants;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.logic.model.events.AllSDCardInfoPreparedAction;
import com.ralsadex.filemanager.logic.model.events.FileOperationSuccessNotifyAction;
import com.ralsadex.filemanager.logic.model.events.MenuClickedAction;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategoryModelImpl;
import com.ralsadex.filemanager.logic.model.filecategory.SDCardInfo;
import com.ralsadex.filemanager.ui.activity.FileCategoryImageViewActivity;
import com.ralsadex.filemanager.ui.activity.FileCategoryViewActivity;
import com.ralsadex.filemanager.ui.activity.FileSearchActivity;
import com.ralsadex.filemanager.ui.activity.SafeBoxActivity;
import com.ralsadex.filemanager.ui.adapter.FileCategoryAdapter;
import com.ralsadex.filemanager.ui.delegate.FileCategoryDelegate;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.mvp.presenter.FragmentPresenter;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The category tab (tab 0): the categories with their counts and the capacity of each volume. A
 * tap opens the category's screen; menu item 0 of the category page opens the search screen.
 */
public class FileCategoryFragment extends FragmentPresenter<FileCategoryDelegate> {
    /** Position of Search in R.array.menu_res_text_in_category. */
    private static final int CATEGORY_MENU_SEARCH = 0;

    /**
     * Set in initView; the bus handlers, the click listener and refresh all read it.
     */
    private FileCategoryAdapter mAdapter;
    /**
     * The observables are kept so that onDestroyView can unregister the very instances that were
     * registered here.
     */
    private Observable<AllSDCardInfoPreparedAction> mSDCardInfoObservable;
    private Observable<MenuClickedAction> mMenuObservable;
    private Observable<FileOperationSuccessNotifyAction> mOperationObservable;

    public static FileCategoryFragment newInstance() {
        return new FileCategoryFragment();
    }

    @Override
    protected Class<FileCategoryDelegate> getDelegateClass() {
        return FileCategoryDelegate.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tag must match the one in onDestroyView. observeOn moves each event to the main
        // thread, because the handler touches views.
        mSDCardInfoObservable = RxBusHelper.get().register("action_all_sdcard_info_prepared", AllSDCardInfoPreparedAction.class);
        mSDCardInfoObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AllSDCardInfoPreparedAction>() {
            @Override
            public void call(AllSDCardInfoPreparedAction action) {
                // The same gathered list is published globally and drawn; showCapacity removes the
                // old rows first, so a repeated event redraws rather than adds rows.
                GlobalConstants.getInstance().setSDCardInfos(mAdapter.getGatherSDCardInfos());
                mViewDelegate.showCapacity(mAdapter.getGatherSDCardInfos());
            }
        });
        mMenuObservable = RxBusHelper.get().register("action_menu_in_category_clicked", MenuClickedAction.class);
        mMenuObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MenuClickedAction>() {
            @Override
            public void call(MenuClickedAction action) {
                // Only position 0 is handled; any other menu position of the category page is
                // ignored here.
                if (action.getClickPosition() == CATEGORY_MENU_SEARCH) {
                    BackpressedUtil.startActivity(new Intent(getActivity(), FileSearchActivity.class));
                }
            }
        });
        mOperationObservable = RxBusHelper.get().register("action_file_operation_success_notify", FileOperationSuccessNotifyAction.class);
        mOperationObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FileOperationSuccessNotifyAction>() {
            @Override
            public void call(FileOperationSuccessNotifyAction action) {
                // Any successful copy, move or other operation posted on this tag makes the
                // category counts stale.
                refresh();
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Each view creation makes a new adapter over a new model, so counts are not carried over
        // from an earlier view.
        mAdapter = new FileCategoryAdapter(getActivity(), new FileCategoryModelImpl());
        mViewDelegate.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        mAdapter.setOnItemClickListener(new FileCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The grid position indexes sCategoryFileNameResIds directly, so the grid's order
                // must match that array's order.
                openCategory(SDCardInfo.sCategoryFileNameResIds[position]);
            }
        });
    }

    private void openCategory(int category) {
        Map<String, String> hit;
        // Images and the safe box open their own screens; every other category goes to
        // FileCategoryViewActivity with its resource id as the "category" extra.
        switch (category) {
            case R.string.category_image:
                hit = AnalyticsParams.mTrackerHomeCategoryImages;
                BackpressedUtil.startActivity(new Intent(getActivity(), FileCategoryImageViewActivity.class));
                break;
            case R.string.category_safebox:
                hit = AnalyticsParams.mTrackerHomeCategorySafeBox;
                SafeBoxActivity.launch(getActivity());
                break;
            default:
                // Recent, music, video, app and document each pick their own hit; any other id,
                // downloads included, falls through to the downloads hit.
                hit = category == R.string.category_recent ? AnalyticsParams.mTrackerHomeCategoryRecent
                        : category == R.string.category_music ? AnalyticsParams.mTrackerHomeCategoryMusics
                        : category == R.string.category_video ? AnalyticsParams.mTrackerHomeCategoryVideos
                        : category == R.string.category_app ? AnalyticsParams.mTrackerHomeCategoryApks
                        : category == R.string.category_document ? AnalyticsParams.mTrackerHomeCategoryDocuments
                        : AnalyticsParams.mTrackerHomeHomeCategoryDownloads;
                Intent intent = new Intent(getActivity(), FileCategoryViewActivity.class);
                intent.putExtra("category", category);
                BackpressedUtil.startActivity(intent);
                break;
        }
        // Sent after the screen is started, for each of the three branches.
        mViewDelegate.getTracker().send(hit);
    }

    /** Counts the categories again, after files were changed. */
    private void refresh() {
        // Counts are cleared and the grid rebound; the capacity rows are left as they are until
        // the next info-prepared event.
        mAdapter.clearResultCount();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each tag is paired with the observable registered under it in onCreateView; a mismatched
        // pair would leave a subscription alive.
        RxBusHelper.get().unregister("action_all_sdcard_info_prepared", mSDCardInfoObservable);
        RxBusHelper.get().unregister("action_menu_in_category_clicked", mMenuObservable);
        RxBusHelper.get().unregister("action_file_operation_success_notify", mOperationObservable);
    }
}
