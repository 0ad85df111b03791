/*
 * Shows a list of CategoryFileInfo rows in a RecyclerView, all inflated from one layout. Names are
 * highlighted against the search text. The viewType int is a category string resource id, and it
 * decides whether a row shows the artist, the duration, or a relative date. A per-position map of
 * booleans holds the selection, and checkboxes appear only while isCheck is on. setData resets
 * that map to all false. Clicks and long presses are passed to an OnItemClickListener together
 * with the position the row was bound at. setSearchText, setCheck and clear do not refresh the
 * list, so callers must notify it themselves.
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
import com.ralsadex.filemanager.data.bizz.album.ImageLoader;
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

public class FileSearchAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CategoryFileInfo> categoryFileInfos;
    private OnItemClickListener mOnItemClickListener;
    /**
     * When this is empty, onBindViewHolder shows names as plain text with no highlighting.
     */
    private String mSearchText = "";
    private boolean isCheck = false;
    /**
     * Keyed by adapter position. While isCheck is on, onBindViewHolder reads the entry for every
     * bound position, so each position needs a value here.
     */
    public HashMap<Integer, Boolean> isSelected;

    /**
     * A string resource id such as R.string.category_music, compared in setItemInfo. It is not a
     * RecyclerView view type; onCreateViewHolder ignores its own viewType argument.
     */
    private int mViewType;

    public FileSearchAdapter(Context context, int viewType) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        categoryFileInfos = new ArrayList<>();
        isSelected = new HashMap<Integer, Boolean>();
        this.mViewType = viewType;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to mFileData do not reach the
     * adapter. It then rebuilds the selection map to the new size and redraws every row.
     */
    public void setData(List<CategoryFileInfo> mFileData) {
        categoryFileInfos.clear();
        categoryFileInfos.addAll(mFileData);
        initSelected(mFileData.size());
        notifyDataSetChanged();
    }

    /**
     * For size 3 the map becomes {0:false, 1:false, 2:false}. Size 0 leaves the map empty.
     */
    public void initSelected(int size) {
        isSelected.clear();
        for (int i = 0; i < size; i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Takes effect only on rows bound afterwards, because it does not notify the adapter.
     */
    public void setSearchText(String searchText) {
        this.mSearchText = searchText;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Returns the adapter's live list, not a copy. Edits to it change what the adapter shows.
     */
    public List<CategoryFileInfo> getData() {
        return categoryFileInfos;
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row layout params from the RecyclerView without
        // attaching it; the RecyclerView attaches it later.
        View convertView = mInflater.inflate(R.layout.item_file_category_common, parent, false);
        return new ViewHolder(convertView);
    }

    /**
     * removeAll compares elements with equals against the given FileInfo objects. isSelected is
     * not touched, so its keys still follow the positions from before the removal. The list is
     * redrawn even when nothing was removed.
     */
    public void removeSelectedItem(List<FileInfo> mData) {
        if (mData != null && mData.size() > 0) {
            categoryFileInfos.removeAll(mData);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final CategoryFileInfo mCategoryFileInfo = categoryFileInfos.get(position);
        setItemInfo(viewHolder, mCategoryFileInfo, position);
    }

    private void setItemInfo(final ViewHolder viewHolder,
                             final CategoryFileInfo mCategoryFileInfo,
                             final int position) {

        String mFileName = mCategoryFileInfo.getName();
        // Highlighting runs only when both the search text and the name are non-empty.
        // matcherSearchTitle returns HTML, which Html.fromHtml turns into styled text.
        if (!StringUtils.isEmpty(mSearchText) && !TextUtils.isEmpty(mFileName)) {
            String resultText = FileCategoryDetailHelper
                    .matcherSearchTitle(mFileName, mSearchText);
            viewHolder.mFileName.setText(Html.fromHtml(resultText));
        } else {
            viewHolder.mFileName.setText(mFileName);
        }

        ImageLoader.from().displayImage(viewHolder.mFileIcon, mCategoryFileInfo, R.drawable.loading_small);
        viewHolder.mFileSize.setText(ToolsUtil.convertStorage(mCategoryFileInfo.getSize()));
        // set file last modified time
        viewHolder.mFIleDate.setText(TimeUtil.getMDHMTime(mCategoryFileInfo.getLastModifiedTime()));
        // Music and video modes only ever make the extra views VISIBLE. This works because every
        // row in one adapter shares the same mViewType. Recent and download modes instead choose
        // per row, based on the file's path.
        if(mViewType == R.string.category_music){
            viewHolder.mFileArtist.setVisibility(View.VISIBLE);
            viewHolder.mFileArtist.setText(mCategoryFileInfo.getmMusicArtist());
        } else if(mViewType == R.string.category_video){
            viewHolder.mFileDuration.setVisibility(View.VISIBLE);
            viewHolder.mFileDuration.setText(StringUtils.convertTime(mCategoryFileInfo.getmDuration()));
        } else if((mViewType ==  R.string.category_recent)
                || (mViewType  == R.string.category_download)
                ){
            // Replaces the absolute date set just above with a relative time, built from the
            // last-modified millis formatted as a date-time string.
            String lassModified = StringUtils.friendly_time(StringUtils.date2StrDateTime(new Date(mCategoryFileInfo.getLastModifiedTime())));
            viewHolder.mFIleDate.setText(lassModified);
            FileCategory mFileType = FileIconUtil.getCategoryFromPath(mCategoryFileInfo.getPath());
            // Both extra views are set explicitly in every case because holders are reused.
            // Without that, a music row's artist could still show on a later document row.
            switch (mFileType) {
                case Music:
                    viewHolder.mFileArtist.setVisibility(View.VISIBLE);
                    viewHolder.mFileDuration.setVisibility(View.GONE);
                    viewHolder.mFileArtist.setText(mCategoryFileInfo.getmMusicArtist());
                    break;
                case Video:
                    viewHolder.mFileDuration.setVisibility(View.VISIBLE);
                    viewHolder.mFileArtist.setVisibility(View.GONE);
                    viewHolder.mFileDuration.setText(StringUtils.convertTime(mCategoryFileInfo.getmDuration()));
                    break;
                default:
                    viewHolder.mFileArtist.setVisibility(View.GONE);
                    viewHolder.mFileDuration.setVisibility(View.GONE);
                    break;
            }
        }

        // Hides the divider under the last row only. With 5 items, only position 4 has none.
        // Because every change calls notifyDataSetChanged, the new last row is rebound and loses
        // its divider.
        if (position == getItemCount() - 1) {
            viewHolder.mDivider.setVisibility(View.GONE);
        } else {
            viewHolder.mDivider.setVisibility(View.VISIBLE);
        }

        // Boxed values are read from isSelected, so every position bound while this is true must
        // have been filled by initSelected.
        if (isCheck) {
            viewHolder.mIvFileSelect.setVisibility(View.VISIBLE);
            viewHolder.mIvFileSelect.setChecked(isSelected.get(position));
        } else {
            viewHolder.mIvFileSelect.setVisibility(View.GONE);
        }

        // position is captured at bind time. It stays correct only because every data change
        // rebinds all rows through notifyDataSetChanged.
        viewHolder.mListItemCategoryRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });

        viewHolder.mListItemCategoryRoot
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemLongClick(v, position);
                            // The long press is consumed, so no click follows on release.
                            return true;
                        }
                        // With no listener, the long press is not consumed and the view handles it
                        // as usual.
                        return false;
                    }
                });

    }

    @Override
    public int getItemCount() {
        return categoryFileInfos.size();
    }

    /**
     * Empties the list without notifying, so the RecyclerView keeps showing stale rows until a
     * refresh.
     */
    public void clear() {
        categoryFileInfos.clear();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public CategoryFileInfo getItem(int postion) {
        return categoryFileInfos.get(postion);
    }

    /**
     * The fields are package-private so that the binder class in this package can assign them.
     * ButterKnife.bind fills them when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        // icon or thumbnail of file
        @BindView(R.id.iv_file_icon)
        ImageView mFileIcon;

        // title of file
        @BindView(R.id.tv_file_name)
        TextView mFileName;

        // size of file
        @BindView(R.id.tv_file_size)
        TextView mFileSize;

        // last modified date of file
        @BindView(R.id.tv_file_date)
        TextView mFIleDate;

        //file artist
        @BindView(R.id.tv_file_artist)
        TextView mFileArtist;

        //file duration
        @BindView(R.id.tv_file_duration)
        TextView mFileDuration;

        /**
         * The whole row. setItemInfo attaches the click and long-click listeners here.
         */
        @BindView(R.id.ll_category_root)
        LinearLayout mListItemCategoryRoot;

        /**
         * Thin separator that is hidden on the last row.
         */
        @BindView(R.id.v_divider)
        View mDivider;
        /**
         * Visible only in check mode, where its checked state comes from isSelected.
         */
        @BindView(R.id.iv_file_select)
        CheckBox mIvFileSelect;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }


    /**
     * Both callbacks receive the position the row was bound with.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }

}
