/*
 * Controls a search title bar that swaps between normal mode, with tabs and a more button, and
 * search mode, with a text field and the keyboard open. `setStartAnimation` and `setEndAnimation`
 * toggle the two modes by setting visibility and the hint text. The back and clear buttons record
 * analytics events through the tracker. `recoverView` is an empty hook that runs before the view
 * leaves search mode, so subclasses can restore their own state there.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.utils.KeyboardUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SearchCommonDelegate extends AppDelegate {
    @BindView(R.id.iv_back)
    RelativeLayout iv_back;
    @BindView(R.id.et_search_text)
    EditText mSearchText;
    @BindView(R.id.iv_delete)
    ImageView mDeleteText;
    @BindView(R.id.rl_center_bg)
    RelativeLayout mRlSearchBar;
    @BindView(R.id.v_divider)
    View mSearchLine;
    @BindView(R.id.rl_title)
    RelativeLayout mRelativeLayoutTitle;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    /**
     * This flag only records what callers pass to `setSearch`; no method here reads it to decide
     * anything.
     */
    protected boolean isSearch = false;


    @Override
    public int getRootLayoutId() {
        // No body layout is supplied; this delegate contributes only the custom title layout
        // below.
        return 0;
    }

    @Override
    protected int getCustomTitleLayoutId() {
        return R.layout.activity_main_search_title;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    /**
     * The subclass hook runs first, then the bar returns to normal mode and closes the keyboard,
     * and the event is recorded last.
     */
    @OnClick(R.id.iv_back)
    public void activityBack() {
        recoverView();
        setEndAnimation();
        getTracker().send(AnalyticsParams.mTrackerSearchBackAnim);
    }

    @OnClick(R.id.iv_delete)
    void textDelete() {
        mSearchText.setText("");
        hideSearchDelete();
        getTracker().send(AnalyticsParams.mTrackerSearchDeleteText);
    }

    /**
     * Empty on purpose; subclasses override it to undo their own search-mode changes.
     */
    protected void recoverView() {

    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public EditText getSearchEditText() {
        return mSearchText;
    }

    public void showSearchDelete() {
        mDeleteText.setVisibility(View.VISIBLE);
    }

    public void hideSearchDelete() {
        mDeleteText.setVisibility(View.GONE);
    }

    /**
     * `mBtnActionMore` is not declared in this class, so it comes from `AppDelegate`. Opening the
     * keyboard here assumes the search field has just become visible.
     */
    public void setStartAnimation() {
        mTabLayout.setVisibility(View.GONE);
        mBtnActionMore.setVisibility(View.GONE);
        mRlSearchBar.setVisibility(View.VISIBLE);
        mRelativeLayoutTitle.setVisibility(View.VISIBLE);
        mSearchText.setHint(R.string.search_hint_all);
        KeyboardUtils.showKeyboard(mSearchText);
    }

    /**
     * The hint is cleared before hiding so the field holds no search text when it next appears.
     */
    public void setEndAnimation() {
        mSearchText.setHint("");
        mRlSearchBar.setVisibility(View.GONE);
        mRelativeLayoutTitle.setVisibility(View.GONE);
        mBtnActionMore.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.VISIBLE);
        KeyboardUtils.closeKeyBoard(mSearchText);
    }

    /**
     * Waits 1000 ms on a `Timer` background thread and then forces the soft keyboard to toggle. A
     * new `Timer` is created on every call.
     */
    private void showKeyBoard() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //自动弹出键盘
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,
                        InputMethodManager.SHOW_FORCED);
            }
        }, 1000);
    }

}
