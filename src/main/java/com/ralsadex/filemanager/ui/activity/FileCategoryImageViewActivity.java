/*
 * Hosts the image category as a two-page pager plus a search list over all images, and keeps the
 * selection header in step with whichever list is selecting. The pages talk to it over RxBus: on
 * "action_category_data_change" they report selection counts, entering or leaving selection, and
 * search text. It answers on the images or album channel with add, remove or cancel for the page
 * shown. The search list's own selection lives in mSearchAdapter and is served by a
 * CategoryFileOperations bar bound in bindEvenListener and unbound in onDestroy. Back leaves
 * selection first, then search, then the screen.
 */
package com.ralsadex.filemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.View;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper.CategorySearchResult;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.data.bizz.SafManager;
import com.ralsadex.filemanager.logic.model.events.CategoryChangeAction;
import com.ralsadex.filemanager.logic.model.events.ImageAllSelectedAction;
import com.ralsadex.filemanager.logic.model.events.ImageAlumSelectedAction;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategoryViewModelImpl;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.ui.adapter.FileSearchAdapter;
import com.ralsadex.filemanager.ui.adapter.ImagesSectionsPagerAdapter;
import com.ralsadex.filemanager.ui.delegate.FileCategoryImageViewDelegate;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.filemanager.utils.KeyboardUtils;
import com.ralsadex.mvp.presenter.ActivityPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The image category: the All page (every image) and the Albums page, with a search over the
 * images. The pages report their selection on "action_category_data_change"; this screen's
 * selection bar and back key act on the page shown.
 */
public class FileCategoryImageViewActivity extends ActivityPresenter<FileCategoryImageViewDelegate> {

    private FileSearchAdapter mSearchAdapter;
    private FileCategoryViewModelImpl mCategoryViewModel;
    private FileOperationModelImpl mFileOperationModel;
    /**
     * Set from the pages' "action_category_file_selected" events; true while a page is in
     * selection.
     */
    private boolean isSelectedShow;
    /**
     * Kept to unregister the same observable in onDestroy.
     */
    private Observable<CategoryChangeAction> mEventObservable;
    /**
     * Reused list that the bar's getSelected refills on every call.
     */
    private final ArrayList<FileInfo> mSelectedFileInfos = new ArrayList<>();
    /**
     * File bar for the search list only; the pages run their own.
     */
    private CategoryFileOperations mFileOperations;

    @Override
    protected Class<FileCategoryImageViewDelegate> getDelegateClass() {
        return FileCategoryImageViewDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One channel carries three action types, told apart by getActionType.
        mEventObservable = RxBusHelper.get().register("action_category_data_change", CategoryChangeAction.class);
        mEventObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CategoryChangeAction>() {
            @Override
            public void call(CategoryChangeAction action) {
                switch (action.getActionType()) {
                    case "action_category_data_change":
                        // The page's count and all-selected state drive the shared header.
                        mViewDelegate.onFileSelectedCountsChanged(action.getSelectedNum());
                        mViewDelegate.isAllFileSelected(action.isAllSelected());
                        break;
                    case "action_category_file_selected":
                        isSelectedShow = action.isShowView();
                        // Swiping is locked while a page is selecting, so the user cannot move to
                        // the other page mid-selection.
                        mViewDelegate.setViewPagerCanScroll(!isSelectedShow);
                        mViewDelegate.changeEnterSelectStatus(isSelectedShow);
                        break;
                    case "action_category_search_data_change":
                        // A null search text is searched as an empty string.
                        search(action.getSearchText() == null ? "" : action.getSearchText());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mCategoryViewModel = new FileCategoryViewModelImpl();
        mFileOperationModel = new FileOperationModelImpl();
    }

    @Override
    protected void initView() {
        super.initView();
        mViewDelegate.setViewPagerAdapter(new ImagesSectionsPagerAdapter(getSupportFragmentManager(), this));
        mViewDelegate.setupWithViewPager();
        mViewDelegate.setCategory(R.string.category_image);
        mViewDelegate.setHeader(getString(R.string.category_image));
        mSearchAdapter = new FileSearchAdapter(this, R.string.category_image);
        mViewDelegate.setAdapter(mSearchAdapter);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        mViewDelegate.setViewPagerListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The delegate's sort index follows the page: it is read from sortIndex at the new
                // position.
                mViewDelegate.index = mViewDelegate.sortIndex.get(position);
                // THE_IMAGES_PAGE is tracked as the All tab, any other page as the album tab.
                mViewDelegate.getTracker().send(position == FileCategoryImageViewDelegate.THE_IMAGES_PAGE
                        ? AnalyticsParams.mTrackerImagesAllTab : AnalyticsParams.mTrackerImagesAlumTab);
            }
        });
        mViewDelegate.getSearchEditText().addTextChangedListener(new CategoryFileOperations.SearchTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text changes while search is closed, such as the clearing done by back, start no
                // search.
                if (mViewDelegate.isSearch()) {
                    // Once text has been typed, an empty answer shows the no-result tip instead of
                    // the no-images tip.
                    mViewDelegate.setSearchFirst(true);
                    search(s.toString());
                }
            }
        });
        mSearchAdapter.setOnItemClickListener(new FileSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Outside selection a click opens the file; inside it, the click toggles that
                // row's mark.
                if (!mSearchAdapter.isCheck()) {
                    mFileOperationModel.clickFile(mSearchAdapter.getItem(position), FileCategoryImageViewActivity.this, null);
                    mViewDelegate.getTracker().send(AnalyticsParams.mTrackerOpenFile);
                } else {
                    // Marks exist for every row once initSelected has run when selection was
                    // entered.
                    mSearchAdapter.isSelected.put(position, !mSearchAdapter.isSelected.get(position));
                    mSearchAdapter.notifyItemChanged(position);
                    onSearchSelectionChanged();
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                // The first long click enters selection on the search list: marks are reset for
                // all rows, the pressed row is marked and the keyboard closes.
                if (!mSearchAdapter.isCheck()) {
                    mViewDelegate.setSelectedSearch(true);
                    mSearchAdapter.setCheck(true);
                    mSearchAdapter.initSelected(mSearchAdapter.getItemCount());
                    mSearchAdapter.isSelected.put(position, true);
                    mViewDelegate.changeEnterSelectStatus(true);
                    mViewDelegate.selectMenuAnimStart();
                    mSearchAdapter.notifyDataSetChanged();
                    onSearchSelectionChanged();
                    KeyboardUtils.closeKeyBoard(mViewDelegate.getSearchEditText());
                }
            }
        });
        mViewDelegate.setSelectAllFilesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In search selection every row is set to the opposite of the button's state, e.g.
                // a selected button clears every mark.
                if (mViewDelegate.isSelectedSearch()) {
                    for (int i = 0; i < mSearchAdapter.getItemCount(); i++) {
                        mSearchAdapter.isSelected.put(i, !v.isSelected());
                    }
                    mSearchAdapter.notifyDataSetChanged();
                    onSearchSelectionChanged();
                } else {
                    // For the pages, a selected button posts remove and an unselected one posts
                    // add, to the page shown.
                    postToPage(v.isSelected() ? "action_category_remove_operation" : "action_category_add_operation");
                }
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedFileAll);
            }
        });
        mViewDelegate.setFileSelectCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSelect();
                mViewDelegate.getTracker().send(AnalyticsParams.mTrackerSelectedStatusClose);
            }
        });
        // The file bar of the search list (the pages have their own).
        mFileOperations = new CategoryFileOperations(this, mViewDelegate) {
            @Override
            List<FileInfo> getSelected() {
                // Marks come from mSearchAdapter and rows from its data, so keys past the data's
                // end are dropped.
                return CategoryFileOperations.collectSelected(mSearchAdapter.getIsSelected(), mSearchAdapter.getData(), mSelectedFileInfos);
            }

            @Override
            void onOperationDone(boolean changed) {
                // Selection is left first; only when files changed is the search run again with
                // the current text.
                cancelSelect();
                if (changed) {
                    search(mViewDelegate.getSearchEditText().getText().toString());
                }
            }
        };
        mFileOperations.bind();
    }

    private void onSearchSelectionChanged() {
        // Counted through the bar's list, so only true marks that fall inside the data count.
        int count = mFileOperations.getSelected().size();
        mViewDelegate.onFileSelectedCountsChanged(count);
        // All-selected needs a count above zero equal to the row count, so an empty list never
        // shows all-selected.
        mViewDelegate.isAllFileSelected(count > 0 && count == mSearchAdapter.getItemCount());
        mFileOperations.updateBar();
    }

    /** Leaves the selection: the search list's, or the page's. */
    private void cancelSelect() {
        // Search selection is ended here; a page's selection is ended by posting cancel to that
        // page.
        if (mViewDelegate.isSelectedSearch()) {
            mViewDelegate.setSelectedSearch(false);
            mSearchAdapter.setCheck(false);
            mSearchAdapter.initSelected(mSearchAdapter.getItemCount());
            mSearchAdapter.notifyDataSetChanged();
            mViewDelegate.changeEnterSelectStatus(false);
            mViewDelegate.selectMenuAnimEnd();
        } else {
            postToPage("action_category_cancel_operation");
        }
    }

    /** Hands a selection action (add, remove, cancel) to the page shown. */
    private void postToPage(String actionType) {
        // Only the page at the current position receives the action; the other page is never told.
        if (mViewDelegate.getViewPagePosition() == FileCategoryImageViewDelegate.THE_IMAGES_PAGE) {
            ImageAllSelectedAction action = new ImageAllSelectedAction("action_category_images_operation");
            action.setActionType(actionType);
            RxBusHelper.get().post("action_category_images_operation", action);
        } else {
            ImageAlumSelectedAction action = new ImageAlumSelectedAction("action_category_alum_operation");
            action.setActionType(actionType);
            RxBusHelper.get().post("action_category_alum_operation", action);
        }
    }

    private void search(final String text) {
        // The adapter gets the text at once, before the search answer arrives.
        mSearchAdapter.setSearchText(text);
        mCategoryViewModel.getFileSearchFiles(new CategoryFileOperations.LoadListener<CategorySearchResult>() {
            @Override
            public void onNext(CategorySearchResult result) {
                // Answers arriving after search closed, or for a text that is no longer in the
                // field, are dropped, so fast typing cannot show stale results.
                if (!mViewDelegate.isSearch() || !text.equals(mViewDelegate.getSearchEditText().getText().toString())) {
                    return;
                }
                List<CategoryFileInfo> files = result.mFileInfos;
                // A null list is shown as an empty one.
                mSearchAdapter.setData(files == null ? new ArrayList<CategoryFileInfo>() : files);
                if (mSearchAdapter.getItemCount() == 0) {
                    // Until text has been typed, an empty answer says there are no images rather
                    // than no search result.
                    mViewDelegate.setNoFileSearchTips(mViewDelegate.isSearchFirst()
                            ? R.string.no_file_search_result : R.string.no_images);
                } else {
                    mViewDelegate.setNoFileSearchTIpsGone();
                }
            }        }, R.string.category_image, text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SafManager sees every activity result before the base class does.
        SafManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back leaves selection first, then search, and only then the screen.
        if (isSelectedShow || mViewDelegate.isSelectedSearch()) {
            cancelSelect();
        } else if (mViewDelegate.isSearch()) {
            mViewDelegate.setEndAnimation();
            mViewDelegate.cancelSearchMenu();
            // The text is cleared after the search menu is cancelled.
            mViewDelegate.getSearchEditText().setText("");
            mViewDelegate.setNoFileSearchTIpsGone();
        } else {
            BackpressedUtil.finishActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations made by this screen are dropped: the bus channel and the file bar.
        RxBusHelper.get().unregister("action_category_data_change", mEventObservable);
        mFileOperations.unbind();
    }
}
