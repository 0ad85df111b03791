/*
 * Feeds a RecyclerView with a list of category file entries, filling each row's name, size and
 * date plus at most one extra field that fits the category (artist, duration or version), then
 * passes the views to FIleCategoryInfoLoader to fill asynchronously. Data arrives through setData,
 * which replaces the list, or through addData, which appends to it. Both give isSelected one false
 * flag for each new position, and the checkbox reads these flags when check mode is on. Binding
 * the middle row asks the load-more listener for more data, and row clicks and long clicks are
 * passed on with their position. In search mode the matched text in names is highlighted through
 * HTML.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.FIleCategoryInfoLoader;
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.utils.FileIconUtil;
import com.ralsadex.filemanager.utils.StringUtils;
import com.ralsadex.filemanager.utils.TimeUtil;
import com.ralsadex.filemanager.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * This is a raw RecyclerView.Adapter, so holders arrive as RecyclerView.ViewHolder and are cast to
 * the inner ViewHolder when bound.
 */
public class FileCategoryViewAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The adapter owns this list: setData copies into it instead of keeping the caller's list, and
     * getData returns this same list, so edits made through it change the adapter's rows.
     */
    private List<CategoryFileInfo> categoryFileInfos;
    /**
     * Holds a string resource id such as R.string.category_music, which setItemInfo compares to
     * decide which extra field a row shows.
     */
    private int mViewType;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**is Search*/
    private boolean isSearch = false;
    /**search text*/
    private String mSearchText = "";

    /**
     * Maps each row position to its checked state. setData, initSelected and addData keep it in
     * step with the list, and it is read with get(position) while check mode is on, so every shown
     * position needs an entry.
     */
    public HashMap<Integer, Boolean> isSelected;
    private boolean isCheck = false;

    /**
     * Replaces the contents in place and resets every selection flag to false before redrawing, so
     * selections from the previous data never carry over.
     */
    public void setData(List<CategoryFileInfo> files) {
        this.categoryFileInfos.clear();
        this.categoryFileInfos.addAll(files);
        initSelected(files.size());
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the flags for positions 0 to size-1, and with size 0 the map is left empty.
     */
    public void initSelected(int size) {
        isSelected.clear();
        for (int i = 0; i < size; i++) {
            isSelected.put(i, false);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setSearchText(String searchText) {
        this.mSearchText = searchText;
    }

    public void setSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public List<CategoryFileInfo> getData() {
        return this.categoryFileInfos;
    }

    public void setOnItemClickListener(FileCategoryViewAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public FileCategoryViewAdapter(Context context, int viewType) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.categoryFileInfos = new ArrayList<>();
        isSelected = new HashMap<>();
        mViewType = viewType;
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Removes every entry that equals, by equals, any element of mData, and an empty or null list
     * changes nothing.
     */
    public void removeSelectedItem(List<FileInfo> mData) {
        if (mData != null && mData.size() > 0) {
            categoryFileInfos.removeAll(mData);
        }
    }

    /**
     * Removes only the first entry whose package name equals packageName and then redraws. When
     * StringUtils.isEmpty reports the name as empty, it returns early without redrawing.
     */
    public void removeSelectedAppsItem(String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return;
        }
        for (int i = 0; i < categoryFileInfos.size(); i++) {
            String mPackageName = categoryFileInfos.get(i).getPackageName();
            if (null != mPackageName && packageName.equals(mPackageName)) {
                categoryFileInfos.remove(i);
                // Breaking right after remove also means the element that shifts into index i is
                // never skipped by the loop.
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same layout, and setItemInfo applies the differences between
        // categories.
        return new ViewHolder(mInflater.inflate(R.layout.item_file_category_common, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        setItemInfo(viewHolder, categoryFileInfos.get(position), position);
        //load more  start
        if (null != mOnLoadMoreListener) {
            // Integer division picks the middle row: with 20 items, binding position 10 calls
            // onLoadMore before the user reaches the end. Binding that row again calls it again.
            if (position == categoryFileInfos.size() / 2) {
                mOnLoadMoreListener.onLoadMore();
            }
        }
        //load more  end
    }

    /**
     * Non-static, so each holder keeps a reference to the adapter, and ButterKnife fills the
     * annotated fields from the row view in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_file_icon)
        ImageView mFileIcon;
        @BindView(R.id.tv_file_name)
        TextView mFileName;
        @BindView(R.id.tv_file_size)
        TextView mFileSize;
        @BindView(R.id.tv_file_date)
        TextView mFIleDate;
        @BindView(R.id.tv_file_artist)
        TextView mFileArtist;
        @BindView(R.id.tv_file_duration)
        TextView mFileDuration;
        @BindView(R.id.tv_file_version)
        TextView mFileVersion;
        @BindView(R.id.ll_category_root)
        LinearLayout mListItemCategoryRoot;
        @BindView(R.id.v_divider)
        View mDivider;
        @BindView(R.id.iv_file_select)
        CheckBox mIvFileSelect;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }

    /**
     * Fills one row, and every branch sets visibility explicitly because holders are reused and
     * would otherwise keep the state of the previous row.
     */
    private void setItemInfo(final ViewHolder viewHolder, CategoryFileInfo categoryFileInfo, final int position) {
        setFileNameStyle(viewHolder, categoryFileInfo);
        viewHolder.mFileSize.setText(ToolsUtil.convertStorage(categoryFileInfo.getSize()));
        // Default date text, which the recent and download branch below overwrites with a relative
        // time.
        viewHolder.mFIleDate.setText(TimeUtil.getMDY(categoryFileInfo.getLastModifiedTime()));
        // The category comes from the file path, so in recent and download lists each row chooses
        // its extra field by its own type.
        FileCategory mFileType = FileIconUtil.getCategoryFromPath(categoryFileInfo.getPath());
        if (mViewType == R.string.category_music) {
            viewHolder.mFileVersion.setVisibility(View.GONE);
            viewHolder.mFileDuration.setVisibility(View.GONE);
            viewHolder.mFileArtist.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(categoryFileInfo.getmMusicArtist())) {
                viewHolder.mFileArtist.setText(R.string.unknown_tips);
            } else {
                viewHolder.mFileArtist.setText(categoryFileInfo.getmMusicArtist());
            }
        } else if (mViewType == R.string.category_video) {
            viewHolder.mFileVersion.setVisibility(View.GONE);
            viewHolder.mFileArtist.setVisibility(View.GONE);
            viewHolder.mFileDuration.setVisibility(View.VISIBLE);
            viewHolder.mFileDuration.setText(StringUtils.convertTime(categoryFileInfo.getmDuration()));
        } else if (mViewType == R.string.category_app) {
            viewHolder.mFileArtist.setVisibility(View.GONE);
            viewHolder.mFileDuration.setVisibility(View.GONE);
            viewHolder.mFileVersion.setVisibility(View.VISIBLE);
            viewHolder.mFileVersion.setText(categoryFileInfo.getVersion());
        } else if (mViewType == R.string.category_recent || mViewType == R.string.category_download) {
            // The timestamp is first formatted as a date string, and friendly_time then turns that
            // string into the relative text shown.
            String curTime = StringUtils.date2StrDateTime(new Date(categoryFileInfo.getLastModifiedTime()));
            String friendly_time = StringUtils.friendly_time(curTime);
            viewHolder.mFIleDate.setText(friendly_time);
            switch (mFileType) {
                case Music:
                    viewHolder.mFileVersion.setVisibility(View.GONE);
                    viewHolder.mFileDuration.setVisibility(View.GONE);
                    viewHolder.mFileArtist.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(categoryFileInfo.getmMusicArtist())) {
                        viewHolder.mFileArtist.setText(R.string.unknown_tips);
                    } else {
                        viewHolder.mFileArtist.setText(categoryFileInfo.getmMusicArtist());
                    }
                    break;
                case Video:
                    viewHolder.mFileVersion.setVisibility(View.GONE);
                    viewHolder.mFileArtist.setVisibility(View.GONE);
                    viewHolder.mFileDuration.setVisibility(View.VISIBLE);
                    viewHolder.mFileDuration.setText(StringUtils.convertTime(categoryFileInfo.getmDuration()));
                    break;
                default:
                    viewHolder.mFileArtist.setVisibility(View.GONE);
                    viewHolder.mFileDuration.setVisibility(View.GONE);
                    viewHolder.mFileVersion.setVisibility(View.GONE);
                    break;
            }
        } else {
            viewHolder.mFileArtist.setVisibility(View.GONE);
            viewHolder.mFileDuration.setVisibility(View.GONE);
            viewHolder.mFileVersion.setVisibility(View.GONE);
        }
        // The loader receives the views, the entry, R.drawable.loading_small and the path
        // category, so the icon and the other fields can be filled after this method returns.
        FIleCategoryInfoLoader.from()
                .asyncLoadData(
                        viewHolder.mFileIcon,
                        viewHolder.mFileArtist,
                        viewHolder.mFileDuration,
                        viewHolder.mFileSize,
                        categoryFileInfo,
                        R.drawable.loading_small,
                        mFileType);

        // Hides the divider only under the last row: with 5 items, position 4 shows no divider.
        if (position == getItemCount() - 1) {
            viewHolder.mDivider.setVisibility(View.GONE);
        } else {
            viewHolder.mDivider.setVisibility(View.VISIBLE);
        }
        if (isCheck) {
            viewHolder.mIvFileSelect.setVisibility(View.VISIBLE);
            // The stored Boolean is unboxed, so isSelected must hold an entry for this position.
            viewHolder.mIvFileSelect.setChecked(isSelected.get(position));
        } else {
            viewHolder.mIvFileSelect.setVisibility(View.GONE);
        }
        // Listeners capture the position given at bind time, and each rebind of the holder
        // replaces them with new ones.
        viewHolder.mListItemCategoryRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        viewHolder.mListItemCategoryRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemLongClick(v, position);
                    // The long press is consumed, so no click follows when the press ends.
                    return true;
                }
                // Returning false leaves the long press unconsumed when no listener is set.
                return false;
            }
        });
    }

    /**
     * Highlighting applies only in search mode, with a non-empty search text and name, and the
     * matcher's result is parsed as HTML; in every other case the name is set as plain text.
     */
    private void setFileNameStyle(ViewHolder viewHolder, CategoryFileInfo categoryFileInfo) {
        String mFileName = categoryFileInfo.getName();
        if (isSearch && !StringUtils.isEmpty(mSearchText) && !TextUtils.isEmpty(mFileName)) {
            mFileName = FileCategoryDetailHelper.matcherSearchTitle(mFileName, mSearchText);
            viewHolder.mFileName.setText(Html.fromHtml(mFileName));
        } else {
            viewHolder.mFileName.setText(mFileName);
        }
    }

    @Override
    public int getItemCount() {
        return categoryFileInfos.size();
    }

    public void setCategory(int category) {
        this.mViewType = category;
    }

    /**
     * Empties both the list and the flags but does not redraw.
     */
    public void clear() {
        this.categoryFileInfos.clear();
        this.isSelected.clear();
    }

    /**
     * Appends data, then adds false flags from the current map size up to the new list size: with
     * 20 existing and 10 new items, positions 20 to 29 get flags. The loop also runs when nothing
     * was added.
     */
    public void addData(List<CategoryFileInfo> data) {
        if (null != data && !data.isEmpty()) {
            this.categoryFileInfos.addAll(data);
        }
        for (int i = isSelected.size(); i < categoryFileInfos.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Uses List.get directly, so a position outside the list throws IndexOutOfBoundsException.
     */
    public CategoryFileInfo getItem(int postion) {
        return this.categoryFileInfos.get(postion);
    }

    /**
     * Both callbacks receive the clicked row root and the position that row was bound with.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
