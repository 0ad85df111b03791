/*
 * Shows safe-box files as RecyclerView rows, keeping the file list and a position-to-checked map
 * side by side. setData, addData, removeSelectedItem and clear change both together.
 * onBindViewHolder turns one entry into a row: the name with optional search highlighting, size,
 * date, artist or duration columns chosen from the view type and file category, and a checkbox in
 * check mode. Icons and media details are handed to SafeBoxFileLoader to fill in asynchronously,
 * clicks report the bound position, and binding the middle row asks OnLoadMoreListener for more
 * data.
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
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper;
import com.ralsadex.filemanager.data.bizz.safebox.SafeBoxFileLoader;
import com.ralsadex.filemanager.data.bizz.safebox.SafeBoxHelper;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.utils.FileIconUtil;
import com.ralsadex.filemanager.utils.StringUtils;
import com.ralsadex.filemanager.utils.TimeUtil;
import com.ralsadex.filemanager.utils.ToolsUtil;
import com.ralsadex.safebox.bean.SafeBoxFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SafeBoxCommonAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Highlighting in setFileNameStyle needs both this flag and a non-empty mSearchText, and
     * neither setter refreshes the list.
     */
    private boolean isSearch = false ;
    private String mSearchText = "";
    /**
     * When true, each row shows its checkbox, ticked from isSelected; changing it does not redraw
     * the list.
     */
    private boolean isCheck = false;
    /**
     * Checked state per list position, with keys 0 to size minus 1 present after each list change
     * made through this class; callers toggle entries directly through this field or
     * getIsSelected.
     */
    public HashMap<Integer, Boolean> isSelected;
    /**
     * getData hands out this list itself, so edits made by a caller change what the adapter shows.
     */
    private List<SafeBoxFile> categoryFileInfos;

    /**
     * Holds a string resource id, such as R.string.category_video or R.string.category_all, that
     * setItemInfo compares to choose the extra columns; it is unrelated to the viewType that
     * onCreateViewHolder receives.
     */
    private int mViewType;

    private OnItemClickListener mOnItemClickListener;

    private OnLoadMoreListener mOnLoadMoreListener;

    public SafeBoxCommonAdapter(Context context, int viewType) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        categoryFileInfos = new ArrayList<>();
        isSelected = new HashMap<Integer, Boolean>();
        mViewType = viewType;
    }

    public void setData(List<SafeBoxFile> files) {
        categoryFileInfos.clear();
        categoryFileInfos.addAll(files);
        // Every entry starts unchecked, because positions from the previous content no longer
        // apply.
        initSelected(files.size());
        notifyDataSetChanged();
    }

    public void initSelected(int size) {
        isSelected.clear();
        // For size 3 the map becomes keys 0, 1 and 2, all false; a size of 0 leaves it empty.
        for (int i = 0; i < size; i++) {
            isSelected.put(i, false);
        }
    }
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setSearchText(String searchText){
        this.mSearchText = searchText;
    }

    public void setSearch(boolean isSearch){
        this.isSearch = isSearch;
    }

    public boolean isSearch(){
        return isSearch;
    }

    public void setCheck(boolean isCheck){
        this.isCheck = isCheck;
    }

    public boolean isCheck(){
        return isCheck;
    }

    public List<SafeBoxFile> getData() {
        return categoryFileInfos;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void removeSelectedItem(List<SafeBoxFile> mData) {
        if (mData != null && mData.size() > 0) {
            // removeAll matches entries through SafeBoxFile.equals, and the surviving rows shift
            // to new positions, so the map is rebuilt as all unchecked even when nothing was
            // removed.
            categoryFileInfos.removeAll(mData);
        }
        initSelected(categoryFileInfos.size());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_file_category_common, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SafeBoxFile mCategoryFileInfo = categoryFileInfos.get(position);
        setItemInfo(viewHolder, mCategoryFileInfo, position);
        // Ask for the next page once the middle of the list is bound
        if (mOnLoadMoreListener != null && position == categoryFileInfos.size() / 2) {
            // With 20 items only position 10 fires; once the list grows to 40, the trigger moves
            // to position 20. The call repeats whenever that row is bound again, for example after
            // scrolling back.
            mOnLoadMoreListener.onLoadMore();
        }
    }

    private void setItemInfo(final ViewHolder viewHolder, SafeBoxFile mCategoryFileInfo, final int position) {

        setFileNameStyle(viewHolder, mCategoryFileInfo);
        // ToolsUtil.convertStorage turns the byte length into a readable size text.
        viewHolder.mFileSize.setText(ToolsUtil.convertStorage(mCategoryFileInfo.getFileLength()));
        // With no modify time the date view is cleared.
        if (mCategoryFileInfo.getLastModifyTime() != null) {
            viewHolder.mFIleDate.setText(TimeUtil.getMDY(mCategoryFileInfo.getLastModifyTime()));
        } else {
            viewHolder.mFIleDate.setText("");
        }

        // The category comes from the regular file path that SafeBoxHelper builds for this entry,
        // and it is reused below for the columns and the icon load.
        final FileCategory mFileType = FileIconUtil.getCategoryFromPath(SafeBoxHelper.generateNormalFilePath(mCategoryFileInfo));
            // Each branch sets both the artist and the duration view, because holders are recycled
            // and would otherwise keep a previous row's visibility. A video list always shows
            // duration, the all-files list chooses by each file's category, and any other list
            // hides both.
            if (mViewType == R.string.category_video) {
                viewHolder.mFileArtist.setVisibility(View.GONE);
                viewHolder.mFileDuration.setVisibility(View.VISIBLE);
            }
            else if (mViewType == R.string.category_all) {
                switch (mFileType) {
                    case Music:
                        viewHolder.mFileDuration.setVisibility(View.GONE);
                        viewHolder.mFileArtist.setVisibility(View.VISIBLE);
                        break;
                    case Video:
                        viewHolder.mFileArtist.setVisibility(View.GONE);
                        viewHolder.mFileDuration.setVisibility(View.VISIBLE);
                        break;
                    default:
                        viewHolder.mFileDuration.setVisibility(View.GONE);
                        viewHolder.mFileArtist.setVisibility(View.GONE);
                        break;
                }
            } else {
                viewHolder.mFileArtist.setVisibility(View.GONE);
                viewHolder.mFileDuration.setVisibility(View.GONE);
            }

        // The loader gets a name and path pair, the raw entry, the icon, artist and duration
        // views, the loading_small drawable id and the category.
        CategoryFileInfo info = new CategoryFileInfo();
        info.setName(mCategoryFileInfo.getDisplayName());
        info.setPath(SafeBoxHelper.generateNormalFilePath(mCategoryFileInfo));
        SafeBoxFileLoader.from().asyncLoadData(viewHolder.mFileIcon, viewHolder.mFileArtist, viewHolder.mFileDuration, info, mCategoryFileInfo, R.drawable.loading_small, mFileType);

        // Only the last row hides its divider; with 5 items that is position 4.
        if (position == getItemCount() - 1) {
            viewHolder.mDivider.setVisibility(View.GONE);
        } else {
            viewHolder.mDivider.setVisibility(View.VISIBLE);
        }

        if (isCheck) {
            viewHolder.mIvFileSelect.setVisibility(View.VISIBLE);
            // The checkbox reads isSelected for this position, so a toggle shows only after the
            // caller updates the map and the row is bound again.
            viewHolder.mIvFileSelect.setChecked(isSelected.get(position));
        } else {
            viewHolder.mIvFileSelect.setVisibility(View.GONE);
        }

        // The listeners are replaced on each bind and capture the position at bind time, which is
        // the value that onItemClick and onItemLongClick receive.
        viewHolder.mListItemCategoryRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });

        viewHolder.mListItemCategoryRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(v, position);
                    // The long press is consumed, so no click follows on release.
                    return true;
                }

                return false;
            }
        });
    }


    private void setFileNameStyle(final ViewHolder viewHolder, SafeBoxFile mCategoryFileInfo) {
        String mFileName = mCategoryFileInfo.getDisplayName();

        // Highlighting needs search mode, non-empty search text and a non-empty name; otherwise
        // the plain name is set. matcherSearchTitle returns markup that Html.fromHtml renders.
        if (isSearch && !StringUtils.isEmpty(mSearchText) && !TextUtils.isEmpty(mFileName)) {
            String text = FileCategoryDetailHelper.matcherSearchTitle(mFileName, mSearchText);
            viewHolder.mFileName.setText(Html.fromHtml(text));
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

    public void clear() {
        categoryFileInfos.clear();
        isSelected.clear();
    }

    public void addData(List<SafeBoxFile> data) {
        if (data != null && !data.isEmpty()) {
            categoryFileInfos.addAll(data);
        }
        // Only positions past the current map size get an entry, so earlier choices survive: a map
        // of 10 with a list grown to 25 gains keys 10 to 24 as unchecked. This method does not
        // notify the RecyclerView.
        for (int i = isSelected.size(); i < categoryFileInfos.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public SafeBoxFile getItem(int postion) {
        return categoryFileInfos.get(postion);
    }

    /**
     * The fields are package-visible so that the ButterKnife binder can assign them, and
     * ButterKnife.bind in the constructor fills them from the inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_file_name)
        TextView mFileName;
        @BindView(R.id.tv_file_size)
        TextView mFileSize;
        @BindView(R.id.tv_file_date)
        TextView mFIleDate;
        @BindView(R.id.tv_file_artist)
        TextView mFileArtist;
        @BindView(R.id.iv_file_select)
        CheckBox mIvFileSelect;
        @BindView(R.id.iv_file_icon)
        ImageView mFileIcon;
        @BindView(R.id.tv_file_duration)
        TextView mFileDuration;
        @BindView(R.id.tv_file_version)
        TextView mFileVersion;
        @BindView(R.id.ll_category_root)
        LinearLayout mListItemCategoryRoot;
        @BindView(R.id.v_divider)
        View mDivider;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }

    public interface OnItemClickListener {
        /**
         * Item click callback.
         */
        void onItemClick(View view, int postion);

        /**
         * Item long click callback.
         */
        void onItemLongClick(View view, int position);
    }

    /**
     * Called from onBindViewHolder each time the row at list size divided by two is bound.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
