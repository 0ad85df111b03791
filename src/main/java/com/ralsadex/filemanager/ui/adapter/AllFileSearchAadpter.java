/*
 * Shows FileInfo search results in a RecyclerView, highlighting the search text in each name and
 * offering an optional checkbox per row. setData copies the given list, rebuilds the
 * position-keyed isSelected map with false for every row and refreshes the view. onBindViewHolder
 * then fills each row through setItemInfo. Check mode and selection are read only at bind time, so
 * changes made through setCheck or isSelected appear after the next refresh. Clicks and long
 * clicks are passed with the row position to the OnItemClickListener.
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
import com.ralsadex.filemanager.data.bizz.FileDataLoader;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.utils.StringUtils;
import com.ralsadex.filemanager.utils.TimeUtil;
import com.ralsadex.filemanager.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllFileSearchAadpter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<FileInfo> mFileInfos;
    private OnItemClickListener mOnItemClickListener;
    private String mSearchText = "";
    /**
     * Keys are list positions from 0 to size-1; while check mode is on, every bound position needs
     * an entry, because its value is unboxed for setChecked.
     */
    public HashMap<Integer, Boolean> isSelected;
    private boolean isCheck = false;
    private int mViewType;

    public AllFileSearchAadpter(Context mContext, int mViewType) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        mFileInfos = new ArrayList<>();
        this.isSelected = new HashMap<>();
        this.mViewType = mViewType;
    }

    public void setData(List<FileInfo> fileStorageFileInfos) {
        mFileInfos.clear();
        // The items are copied into mFileInfos, so later changes to the caller's list are not
        // shown.
        mFileInfos.addAll(fileStorageFileInfos);
        initSelected(fileStorageFileInfos.size());
        notifyDataSetChanged();
    }

    /**
     * Example: temp 3 gives keys 0, 1 and 2, all false, which drops any earlier selection.
     */
    public void initSelected(int temp) {
        isSelected.clear();
        for (int i = 0; i < temp; i++) {
            isSelected.put(i, false);
        }
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setSearchText(String searchText) {
        this.mSearchText = searchText;
    }

    public List<FileInfo> getData() {
        return mFileInfos;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }

    /**
     * Removes entries equal to those in mData from the list only; isSelected keeps its old
     * position keys and no notify call is made here.
     */
    public void removeSelectedItem(List<FileInfo> mData) {
        if (mData != null && mData.size() > 0) {
            mFileInfos.removeAll(mData);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout params of the item root are applied.
        return new ViewHolder(mInflater.inflate(R.layout.item_file_category_common, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder vh = (ViewHolder) holder;
        FileInfo fileInfo = mFileInfos.get(position);
        setItemInfo(vh, fileInfo, position);
    }

    private void setItemInfo(final ViewHolder vh, final FileInfo fileInfo, final int position) {
        String mFileName = fileInfo.getName();

        // With no search text or no name, the name is set unchanged; otherwise the helper's string
        // goes through Html.fromHtml, so any markup it returns is shown as styled text.
        if (StringUtils.isEmpty(mSearchText) || TextUtils.isEmpty(mFileName)) {
            vh.mFileName.setText(mFileName);
        } else {
            String text = FileCategoryDetailHelper.matcherSearchTitle(mFileName, mSearchText);
            vh.mFileName.setText(Html.fromHtml(text));
        }

        // The icon loads asynchronously, with loading_small shown meanwhile; the size view is
        // passed too, and for directories this call is the only one here that touches it.
        FileDataLoader.from().asyncLoadData(vh.mFileIcon
                , vh.mFileSize, fileInfo, R.drawable.loading_small);

        if(!fileInfo.isDir()){
            vh.mFileSize.setText(ToolsUtil.convertStorage(fileInfo.getSize()));
        }

        vh.mFIleDate.setText(TimeUtil.getMDHMTime(fileInfo.getLastModifiedTime()));

        // Both branches set visibility because recycled holders keep the state of their previous
        // row; only the last row hides its divider.
        if(position==getItemCount()-1){
            vh.mDivider.setVisibility(View.GONE);
        }else{
            vh.mDivider.setVisibility(View.VISIBLE);
        }
        // Set in both branches for the same recycling reason; the checkbox state comes from
        // isSelected at this position.
        if(isCheck){
            vh.mIvFileSelect.setVisibility(View.VISIBLE);
            vh.mIvFileSelect.setChecked(isSelected.get(position));
        }else{
            vh.mIvFileSelect.setVisibility(View.GONE);
        }

        // The listeners capture the position at bind time, so the reported index is the row's
        // position when it was last bound.
        vh.mListItemCategoryRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });

        vh.mListItemCategoryRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(view, position);
                    // The long press is consumed, so onItemClick does not also fire on release.
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public int getItemCount() {
        return mFileInfos.size();
    }

    public void clear() {
        mFileInfos.clear();
    }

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
        @BindView(R.id.ll_category_root)
        LinearLayout mListItemCategoryRoot;
        @BindView(R.id.v_divider)
        View mDivider;
        @BindView(R.id.iv_file_select)
        CheckBox mIvFileSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Uses List.get, so a position outside the list throws IndexOutOfBoundsException.
     */
    public FileInfo getItem(int postion) {
        return mFileInfos.get(postion);
    }

    /**
     * Callback for taps on a row's root layout; when a listener is set, the adapter reports long
     * presses as consumed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
