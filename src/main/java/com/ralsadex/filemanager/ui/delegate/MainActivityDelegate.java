/*
 * Drives the main screen's view: a two-page pager with tabs, a popup menu whose adapter follows
 * the current page, a file-selection bar and a search box. Most user actions are posted as events
 * on RxBusHelper under string tags, alongside analytics sends. mCurrentPage is set whenever a page
 * menu is installed, and it decides which event doMenuItem posts. Search starts from the
 * keyboard's search key, or from typing after showSearchMenu attaches a debouncing watcher.
 * recoverView detaches that watcher, cancels any pending search and posts a closing event.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.logic.model.events.FileOperaionAction;
import com.ralsadex.filemanager.logic.model.events.MenuClickedAction;
import com.ralsadex.filemanager.logic.model.events.StoragePageAndMainPageAction;
import com.ralsadex.filemanager.ui.adapter.FileStorageNavigationAdapter;
import com.ralsadex.filemanager.ui.adapter.PopupWindowMenuAdapter;
import com.ralsadex.filemanager.ui.fragment.FileStorageFragment;
import com.ralsadex.filemanager.ui.view.widget.CustomViewPager;
import com.ralsadex.filemanager.utils.StringUtils;
import com.ralsadex.mvp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivityDelegate extends SearchCommonDelegate {

	public static final int THE_FIRST_PAGE = 0;
	public static final int THE_SECOND_PAGE = 1;
	/**
	 * The page shown. doMenuItem reads it to choose between the category
	 * event and the storage event. Each setXxxMenu method updates it along with the adapter it
	 * installs.
	 */
	public int mCurrentPage = THE_FIRST_PAGE;

	private PopupWindowMenuAdapter mStorageMenuAdapter;
	private PopupWindowMenuAdapter mCategoryMenuAdapter;
	/**
	 * Created in initEditText. showSearchMenu attaches it, and recoverView detaches it and cancels
	 * its pending message, so both need initWidget to have run first.
	 */
	private SearchTextWatcher mSearchTextWatcher;

	/**
	 * Bound by MainActivityDelegate$$ViewBinder, and it must be set before initWidget or any pager
	 * method runs.
	 */
	@BindView(R.id.view_pager)
	public CustomViewPager mViewpager;

	@Override
	public int getRootLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public boolean useBaseLayout() {
		return true;
	}

	/**
	 * Formats the selected-count string resource with the count and shows it in the selection bar
	 * without changing visibility; for example, 3 fills the resource's format argument with 3.
	 */
	public void  onFileSelectedCountsChanged(int newFileSelectedCounts){
		String selected = BaseApplication.getContext()
				.getString(R.string.file_operation_selected);
		selected = String.format(selected, newFileSelectedCounts);
		mTvCountsOfSlecteFiles.setText(selected);
	}

	/**
	 * Entering selection hides the app bar and shows the selection bar with the count and a
	 * select-all button. It also locks pager swiping so the page cannot change mid-selection.
	 * Leaving reverses the visibility, resets the select-all state and unlocks swiping.
	 */
	public void changeEnterSelectStatus(boolean isEnterSelectStatus, int selectedFilesCount){
		if (isEnterSelectStatus) {
			mAppbar.setVisibility(View.GONE);
			mRlSelectFile.setVisibility(View.VISIBLE);
			String selected = BaseApplication.getContext()
					.getString(R.string.file_operation_selected);
			selected = String.format(selected, selectedFilesCount);
			mTvCountsOfSlecteFiles.setText(selected);
			mTvSelectAllFiles.setVisibility(View.VISIBLE);
			mTvSelectAllFiles
					.setImageResource(R.drawable.file_operation_select_all_selector);
			// Each entry replaces the select-all listener. The button's selected state decides
			// which event a click posts and is flipped first, so two clicks from unselected post
			// add-all and then remove-all.
			setSelectAllFilesClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mTvSelectAllFiles.isSelected()) {
						mTvSelectAllFiles.setSelected(false);
                        // Deselecting posts remove-all with the clear flag, and both branches mark
                        // the event as still in selection mode.
                        FileOperaionAction fileOperaionAction = new FileOperaionAction(
                                "action_file_operation_remove_all");
                        fileOperaionAction.setEnterSelectStatus(true);
						fileOperaionAction.setClearAllSelectedFiles(true);
                        RxBusHelper.get().post(
                                "action_file_operation_remove_all",
                                fileOperaionAction);
					} else {
						mTvSelectAllFiles.setSelected(true);
                        FileOperaionAction fileOperaionAction = new FileOperaionAction(
                                "action_file_operation_add_all");
                        fileOperaionAction.setEnterSelectStatus(true);
						fileOperaionAction.setSelectedAllFiles(true);
                        RxBusHelper.get().post(
                                "action_file_operation_add_all",
                                fileOperaionAction);
					}
				}
			});
			mViewpager.setCanScroll(false);
		} else {
			mAppbar.setVisibility(View.VISIBLE);
			mRlSelectFile.setVisibility(View.GONE);
			Logger.i(" mRlSelectFile.setVisibility(View.GONE)");
			mTvCountsOfSlecteFiles.setText("0 selected");
			mTvSelectAllFiles.setSelected(false);
			mViewpager.setCanScroll(true);
		}
	}

	@Override
	public void initWidget() {
		// The menu and the tab's hit follow the page once it is selected (by a swipe or by
		// setCurrentItem); the first page's menu is in place from the start.
		setTheFirstPageMenu();
		// Tab analytics are sent only on page selection, so the page shown at start sends none
		// from here.
		mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case THE_FIRST_PAGE:
						setTheFirstPageMenu();
						getTracker().send(AnalyticsParams.mTrackerHomeCategoryTab);
						break;

					case THE_SECOND_PAGE:
						setTheSecondPageMenu();
						getTracker().send(AnalyticsParams.mTrackerHomeSorageTab);
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		initEditText();
	}

	/**
	 * Installs the storage menu with every entry enabled, whatever the current path, and marks the
	 * second page as current.
	 */
	public void setTheAllMenuEnable() {
		Logger.i("Two SDCard Menu: setTheAllMenuEnable() ");
		TypedArray listSdDirOfStorageTest = getActivity().getResources().obtainTypedArray(R.array.menu_res_text_in_storage);
		TypedArray listSdDirOfStorageIcon = getActivity().getResources().obtainTypedArray(R.array.menu_res_icon_in_storage);
		mStorageMenuAdapter = new PopupWindowMenuAdapter(getActivity(),
				listSdDirOfStorageTest, listSdDirOfStorageIcon);
		setMenuAdapter(mStorageMenuAdapter);
		mCurrentPage = THE_SECOND_PAGE;
	}

	/**
	 * Installs the same storage menu, but the adapter receives positions 3 and 4 as entries not to
	 * enable. mCurrentPage becomes the second page even if the pager shows another.
	 */
	public void setThePartMenuEnable() {
		Logger.i("Two SDCard Menu: setThePartMenuEnable() ");
		TypedArray listSdDirOfStorageTest = getActivity().getResources().obtainTypedArray(R.array.menu_res_text_in_storage);
		TypedArray listSdDirOfStorageIcon = getActivity().getResources().obtainTypedArray(R.array.menu_res_icon_in_storage);
		List<Integer> shoudNotEnableList = new ArrayList<Integer>();
		shoudNotEnableList.add(3);
		shoudNotEnableList.add(4);
		mStorageMenuAdapter = new PopupWindowMenuAdapter(getActivity(),
				listSdDirOfStorageTest, listSdDirOfStorageIcon, shoudNotEnableList);
		setMenuAdapter(mStorageMenuAdapter);
		mCurrentPage = THE_SECOND_PAGE;
	}

	/**
	 * Chooses between the two storage menus by path. When the navigation adapter's static current
	 * path equals the fragment's static two-card root, positions 3 and 4 are passed as not
	 * enabled; otherwise all entries are enabled. equals is called on mTwoSDCardRoot, so it must
	 * be non-null here.
	 */
	private void setTheSecondPageMenu() {
		Logger.i("Two SDCard Menu: setTheSecondPageMenu() ");
		TypedArray listSdDirOfStorageTest = getActivity().getResources().obtainTypedArray(R.array.menu_res_text_in_storage);
		TypedArray listSdDirOfStorageIcon = getActivity().getResources().obtainTypedArray(R.array.menu_res_icon_in_storage);
		if (FileStorageFragment.mTwoSDCardRoot.equals(FileStorageNavigationAdapter.mCurrentPath)) {
			List<Integer> shoudNotEnableList = new ArrayList<Integer>();
			shoudNotEnableList.add(3);
			shoudNotEnableList.add(4);
			mStorageMenuAdapter = new PopupWindowMenuAdapter(getActivity(),
					listSdDirOfStorageTest, listSdDirOfStorageIcon, shoudNotEnableList);
		} else {
			mStorageMenuAdapter = new PopupWindowMenuAdapter(getActivity(),
					listSdDirOfStorageTest, listSdDirOfStorageIcon);
		}
		setMenuAdapter(mStorageMenuAdapter);
		mCurrentPage = THE_SECOND_PAGE;
	}

	/**
	 * Builds the category menu from its text and icon arrays with no disabled entries; it runs at
	 * start and whenever the first page is selected.
	 */
	private void setTheFirstPageMenu() {
		Logger.i("Two SDCard Menu: setTheFirstPageMenu() ");
		TypedArray listCategoryText = getActivity().getResources().obtainTypedArray(R.array.menu_res_text_in_category);
		TypedArray listCategoryIcon = getActivity().getResources().obtainTypedArray(R.array.menu_res_icon_in_category);
		mCategoryMenuAdapter = new PopupWindowMenuAdapter(getActivity(), listCategoryText, listCategoryIcon);
		setMenuAdapter(mCategoryMenuAdapter);
		mCurrentPage = THE_FIRST_PAGE;
	}

	/**
	 * On the first page, a click posts its position under the category tag. On any other page,
	 * position 0 opens search and returns before the tab-bar-more analytics send, while other
	 * positions go out under the storage tag. For example, page two, position 2 posts a storage
	 * event with position 2 and then sends the analytics event.
	 */
	@Override
	protected void doMenuItem(int position) {
		if (mCurrentPage == THE_FIRST_PAGE) {
            MenuClickedAction menuInCategoryClickedAction = new MenuClickedAction(
                    "action_menu_in_category_clicked");
			menuInCategoryClickedAction.setClickPosition(position);
            RxBusHelper.get().post(
                    "action_menu_in_category_clicked",
                    menuInCategoryClickedAction);
		} else {
			if (position == 0) {
				showSearchMenu();
				return;
			}
            MenuClickedAction menuClickedInStorageAction = new MenuClickedAction(
                    "action_menu_in_storage_clicked");
			menuClickedInStorageAction.setClickPosition(position);
            RxBusHelper.get()
                    .post("action_menu_in_storage_clicked",
                            menuClickedInStorageAction);
		}
		getTracker().send(AnalyticsParams.mTrackerHomeTabBarMore);
	}


	/**
	 * The offscreen limit of 3 keeps up to three pages on each side of the current one attached
	 * instead of destroying them on swipe.
	 */
	public void setViewPagerAdapter(FragmentPagerAdapter adapter) {
		mViewpager.setOffscreenPageLimit(3);
		mViewpager.setAdapter(adapter);
	}

	/**
	 * Builds the tabs from the pager's current adapter, so it belongs after setViewPagerAdapter.
	 */
	public void setupWithViewPager() {
		mTabLayout.setupWithViewPager(mViewpager);
	}

	public void showTabLayout() {
		mTabLayout.setVisibility(View.VISIBLE);
	}

	public void hideTabLayout() {
		mTabLayout.setVisibility(View.GONE);
	}

	public void setViewPagerListener(ViewPager.OnPageChangeListener listener) {
		mViewpager.addOnPageChangeListener(listener);
	}

	public void setViewPagerCanScroll(boolean flag) {
		mViewpager.setCanScroll(flag);
	}

	public void setSelectAllFilesClickListener(View.OnClickListener onClickListener) {
		mTvSelectAllFiles.setOnClickListener(onClickListener);
	}

	public void setFileSelectCancelClickListener(View.OnClickListener onClickListener) {
		mIvFileSelectCancel.setOnClickListener(onClickListener);
	}

	public void showAppBar(boolean isShow) {
		if (isShow) {
			mAppbar.setVisibility(View.VISIBLE);
		} else {
			mAppbar.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the search bar through the parent delegate, locks swiping and attaches the debouncing
	 * watcher so typing starts searches. recoverView undoes both the lock and the watcher.
	 */
	public void showSearchMenu(){
		setSearch(true);
		setStartAnimation();
		mViewpager.setCanScroll(false);
		mSearchText.addTextChangedListener(mSearchTextWatcher);
		getTracker().send(AnalyticsParams.mTrackerMoreMenuSearch);
	}

	private void initEditText() {
		// The search IME action and single-line text make the keyboard's enter key send
		// IME_ACTION_SEARCH to the listener below.
		mSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mSearchText.setInputType(InputType.TYPE_CLASS_TEXT);
		mSearchText.setSingleLine(true);
		mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// The search key searches at once, with no debounce. Non-empty text hides the
				// keyboard and posts the search; empty text only shows a toast. Returning false
				// leaves the action unconsumed, so default handling still runs.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					String mInputText = mSearchText.getText().toString();
					if(!StringUtils.isEmpty(mInputText)){
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mSearchText.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						notifyStorageStartSearch(mInputText);
					}else {
						ToastUtils.showLong("Please input search text");
					}
				}
				return false;
			}
		});
		mSearchTextWatcher = new SearchTextWatcher();
	}

	// Debounces search input: only the last change within 500 ms triggers a search.
	private final class SearchTextWatcher implements TextWatcher{
		private int MSG_TEXT_CHANGE = 1012;
		/**
		 * No looper is passed, so the handler runs on the looper of the thread that builds the
		 * watcher, which is the one running initEditText.
		 */
		private Handler mHandler =  new Handler(){
			@Override
			public void handleMessage(Message msg){
				if(msg.what == MSG_TEXT_CHANGE){
					notifyStorageStartSearch(((CharSequence)msg.obj).toString());
				}
			}
		};

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if(TextUtils.isEmpty(s)){
				hideSearchDelete();
			}else{
				showSearchDelete();
			}
			// Worked timing: typing "a" at 0 ms queues a search for 500 ms. Typing "ab" at 200 ms
			// removes that message and queues one for 700 ms, so only "ab" is searched.
			Message msg = Message.obtain();
			msg.what = MSG_TEXT_CHANGE;
			msg.obj = s;
			mHandler.removeMessages(MSG_TEXT_CHANGE);
			mHandler.sendMessageDelayed(msg, 500);

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Posts a search request with type 6 and the text on the main-to-storage tag; both search
	 * paths end here.
	 */
	private void notifyStorageStartSearch(String searchText){
		StoragePageAndMainPageAction searchAction = new StoragePageAndMainPageAction(
				"action_mainpage_notify_storagepage");
		searchAction.setType(6);
		searchAction.setSearchText(searchText);
		RxBusHelper.get()
				.post("action_mainpage_notify_storagepage",
						searchAction);
	}

	/**
	 * The watcher is detached and its pending message removed before the text is cleared. Without
	 * this order, clearing would queue a search for empty text, and a search typed just before
	 * closing could still fire. A type 7 event on the same tag then follows the search requests.
	 */
	@Override
	protected void recoverView() {
		super.recoverView();
		mViewpager.setCanScroll(true);
		mSearchText.removeTextChangedListener(mSearchTextWatcher);
		mSearchTextWatcher.mHandler.removeMessages(mSearchTextWatcher.MSG_TEXT_CHANGE);
		mSearchText.setText("");
		StoragePageAndMainPageAction searchAction = new StoragePageAndMainPageAction(
				"action_mainpage_notify_storagepage");
		searchAction.setType(7);
		RxBusHelper.get()
				.post("action_mainpage_notify_storagepage",
						searchAction);
	}
}
