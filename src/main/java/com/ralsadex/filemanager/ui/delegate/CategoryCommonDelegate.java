package com.ralsadex.filemanager.ui.delegate;

import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.adapter.PopupWindowFileSortAdapter;
import com.ralsadex.filemanager.utils.KeyboardUtils;

/**
 * Title bar of the category screens: back, the category name with its drop-down arrow, and a
 * search field that takes the name's place while searching. Also the sort popup. The screens
 * override the hooks (setPopChange, refreshFileCategory, recoverView, showCategoryMenu,
 * searchFile, performFileFiltering).
 */
public abstract class CategoryCommonDelegate extends FileOperationCommonDelegate {

    @BindView(R.id.iv_back)
    RelativeLayout mIvBack;
    @BindView(R.id.ll_category_title)
    LinearLayout mLlCategoryTitle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.rl_center_bg)
    RelativeLayout mRlSearchBar;
    @BindView(R.id.et_search_text)
    EditText mSearchText;
    @BindView(R.id.iv_delete)
    ImageView mDeleteText;

    /** The R.string.category_* id of the category shown. */
    protected int mCategory;
    /** The row of R.array.sort_res_text that is selected; the last row (time) by default. */
    public int index;
    protected boolean isSearch = false;

    private PopupWindowFileSortAdapter mSortAdapter;

    @Override
    protected int getCustomTitleLayoutId() {
        return R.layout.activity_category_search_title;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TypedArray sortText = getActivity().getResources().obtainTypedArray(R.array.sort_res_text);
        index = sortText.length() - 1;
        sortText.recycle();
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mDeleteText.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setCategory(int category) {
        mCategory = category;
    }

    public void setHeader(String header) {
        mTvTitle.setText(header);
    }

    public void setArrowUp() {
        mIvArrow.setImageResource(R.drawable.ic_arrow_up);
    }

    public void setArrowDown() {
        mIvArrow.setImageResource(R.drawable.ic_arrow_down);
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

    /** Back arrow: leaves the search, or else goes back as the back key does. */
    void activityBack() {
        if (isSearch) {
            recoverView();
            setEndAnimation();
        } else {
            getActivity().onBackPressed();
        }
    }

    void textDelete() {
        mSearchText.setText("");
        mDeleteText.setVisibility(View.GONE);
    }

    /** Shows the search field in the title's place; setEndAnimation undoes it. */
    public void setStartAnimation() {
        mLlCategoryTitle.setVisibility(View.GONE);
        mBtnActionMore.setVisibility(View.GONE);
        mRlSearchBar.setVisibility(View.VISIBLE);
        mSearchText.setHint(R.string.search_hint_all);
        KeyboardUtils.showKeyboard(mSearchText);
    }

    public void setEndAnimation() {
        mSearchText.setHint("");
        mRlSearchBar.setVisibility(View.GONE);
        mLlCategoryTitle.setVisibility(View.VISIBLE);
        mBtnActionMore.setVisibility(View.VISIBLE);
        KeyboardUtils.closeKeyBoard(mSearchText);
    }

    /** Hands each change of the search text to performFileFiltering and the IME search key to searchFile. */
    protected void initEditText() {
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                performFileFiltering(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchFile(v.getText().toString());
                    KeyboardUtils.closeKeyBoard(mSearchText);
                    return true;
                }
                return false;
            }
        });
    }

    protected void searchFile(String inputText) {
    }

    protected void performFileFiltering(CharSequence inputText) {
    }

    /** A category picked in the drop-down (an R.string.category_* id). */
    protected void setPopChange(int resId) {
    }

    /** A sort row picked (an R.string.sort_* id). */
    protected void refreshFileCategory(int sortResId) {
    }

    /** The search is left by the back arrow. */
    protected void recoverView() {
    }

    /** The title or its arrow is tapped. */
    protected void showCategoryMenu() {
    }

    /** The text shown when a category has no files, e.g. "No music". */
    public String getSearchNoText(int categoryResId) {
        int resId;
        switch (categoryResId) {
            case R.string.category_recent:
                resId = R.string.no_recent_files;
                break;
            case R.string.category_image:
                resId = R.string.no_images;
                break;
            case R.string.category_music:
                resId = R.string.no_music;
                break;
            case R.string.category_video:
                resId = R.string.no_videos;
                break;
            case R.string.category_app:
                resId = R.string.no_apps;
                break;
            case R.string.category_document:
                resId = R.string.no_documents;
                break;
            case R.string.category_download:
                resId = R.string.no_downloads;
                break;
            default:
                resId = R.string.no_files;
                break;
        }
        return getActivity().getString(resId);
    }

    /** The sort popup below the title bar; a pick selects its row and calls refreshFileCategory. */
    public void showFileSortWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window_sort, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_sort);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSortAdapter = new PopupWindowFileSortAdapter(getActivity(), index);
        recyclerView.setAdapter(mSortAdapter);
        final PopupWindow sortWindow = new PopupWindow(contentView,
                getActivity().getResources().getDimensionPixelSize(R.dimen.popupwindow_width),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));
        mSortAdapter.setOnItemClickListener(new PopupWindowFileSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                index = position;
                mSortAdapter.setIsSelected(position);
                refreshFileCategory(mSortAdapter.getListText().getResourceId(position, 0));
                sortWindow.dismiss();
            }
        });
        sortWindow.showAtLocation(mBtnActionMore, Gravity.TOP | Gravity.RIGHT, 0, mAppbar.getHeight());
    }

    /** Disables the type row of the sort popup that is open. */
    public void setSortTypeUnable() {
        if (mSortAdapter != null) {
            mSortAdapter.setTypeIsUnabled();
        }
    }
}
