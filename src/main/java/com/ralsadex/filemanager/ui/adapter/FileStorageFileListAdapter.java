/*
 * Lists either an ordinary directory's FileInfo items or an SD card directory's SDCardFileInfo
 * items in a RecyclerView. The static sDataType flag decides which of the two lists is counted,
 * bound and returned. The flag is static, so it is shared by every instance. Each setData and
 * addData method switches it to its own mode. Icons and directory details are handed to
 * FileDataLoader for asynchronous loading. Selection marks are shown only while
 * FileOperationModelImpl.mCurrentFileOperationState is 1.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper;
import com.ralsadex.filemanager.data.bizz.FileDataLoader;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.logic.model.filestorage.SDCardFileInfo;
import com.ralsadex.filemanager.utils.StringUtils;
import com.ralsadex.filemanager.utils.TimeUtil;
import com.ralsadex.filemanager.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class FileStorageFileListAdapter extends RecyclerView.Adapter {
    /**
     * data type flag
     */
    public static int sDtaTypeFromNormalDirectory = 0;
    /**
     * sDataType is public, static and non-final. Any adapter instance, or any other code, changing
     * it affects what every instance counts and binds. clearData leaves it unchanged.
     */
    public static int sDataTypeFromSDCardDirectory = 1;
    public static int sDataType = sDtaTypeFromNormalDirectory;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<FileInfo> mFileInfos;
    /**
     * Its elements are used wherever a FileInfo is expected, as in getItemByPosition, so
     * SDCardFileInfo is a FileInfo type.
     */
    private List<SDCardFileInfo> mSDCardFileInfos;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Highlighting needs this flag to be true and mSearchText to be non-empty.
     */
    private boolean isSearch = false;
    private String mSearchText = "";

    public FileStorageFileListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mFileInfos = new ArrayList<>();
        mSDCardFileInfos = new ArrayList<>();
    }

    /**
     * Switches every instance to normal-directory mode, then replaces that list and redraws.
     */
    public void setDataFromNormaDirectory(List<FileInfo> mFileData) {

        sDataType = sDtaTypeFromNormalDirectory;
        mFileInfos.clear();
        mFileInfos.addAll(mFileData);
        notifyDataSetChanged();
    }

    public void clearData() {
        mFileInfos.clear();
        mSDCardFileInfos.clear();
        notifyDataSetChanged();
    }

    /**
     * Skips an item already present by equals. It neither notifies nor changes sDataType, so the
     * caller must refresh afterwards.
     */
    public void addFileInfo(FileInfo fileInfo) {
        if (!mFileInfos.contains(fileInfo)) {
            mFileInfos.add(fileInfo);
        }
    }

    public void setDataFromSDCardDirectory(List<SDCardFileInfo> mSDcardFileData) {
        // The size is read before anything changes, so a null list throws here and leaves the
        // adapter untouched.
        Logger.i("No Files Debug setDataFromSDCardDirectory() sdCardFileInfos = " + mSDcardFileData.size());
        sDataType = sDataTypeFromSDCardDirectory;
        mSDCardFileInfos.clear();
        mSDCardFileInfos.addAll(mSDcardFileData);
        notifyDataSetChanged();
    }

    /**
     * Unlike addFileInfo, this checks for no duplicates and notifies right away.
     */
    public void addDataFromSDCardDirectory(SDCardFileInfo mSDcardFileData) {
        sDataType = sDataTypeFromSDCardDirectory;
        mSDCardFileInfos.add(mSDcardFileData);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the item's own layout params are not resolved against the RecyclerView.
        View convertView = mInflater.inflate(R.layout.list_item_storage, null);
        return new ViewHolder(convertView);
    }



    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }

    /**
     * Uses the same mode test as onBindViewHolder, so a given position returns the same item that
     * row shows.
     */
    public FileInfo getItemByPosition(int position){
        return sDataType == sDtaTypeFromNormalDirectory?mFileInfos.get(position):mSDCardFileInfos.get(position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Logger.i("No Files Debug onBindViewHolder() start position = " + position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        FileInfo fileInfo = null;
        // The list is chosen by the shared mode flag, not by any property of the holder.
        if(sDataType == sDtaTypeFromNormalDirectory ){
            fileInfo = mFileInfos.get(position);
            Logger.i("onBindViewHolder fileInfo="+mFileInfos.get(position).getName());
        } else if(sDataType == sDataTypeFromSDCardDirectory){
            fileInfo = mSDCardFileInfos.get(position);
            Logger.i("onBindViewHolder fileInfo="+mSDCardFileInfos.get(position).getName());
        }

        // The loader receives the icon view and the count-or-size text view. It fills them
        // asynchronously, so a recycled holder can briefly show the placeholder drawable.
        FileDataLoader.from()
                .asyncLoadData(viewHolder.mIvFileIcon,
                        viewHolder.mTvDirContainFileCountsOrFileSize, fileInfo,
                        R.drawable.loading_small);

        setFileNameStyle(viewHolder, fileInfo);

        // set file size
        if (!fileInfo.isDir()) {
            // Only files get their size set here; for directories that text is left to the loader
            // call above.
            final String fileSize = ToolsUtil.convertStorage(fileInfo
                    .getSize());
            viewHolder.mTvDirContainFileCountsOrFileSize.setText(fileSize);
        }
        // set file last modified time
        viewHolder.mTvFileLastModifiedTime.setText(TimeUtil.getMDHMTime(fileInfo.getLastModifiedTime()));

        // State 1 shows the mark, with its selected state taken from the item. Otherwise it is
        // hidden and reset to false, so a reused holder does not carry an old mark.
        if (FileOperationModelImpl.mCurrentFileOperationState == 1) {
            viewHolder.mIvFileSelect.setVisibility(View.VISIBLE);
            viewHolder.mIvFileSelect.setSelected(fileInfo.isSelected());
        } else {
            viewHolder.mIvFileSelect.setVisibility(View.GONE);
            viewHolder.mIvFileSelect.setSelected(false);
        }

        // position is fixed at bind time, so it stays correct only because data changes redraw all
        // rows.
        viewHolder.mListItemStorageRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        // The row background's selected state mirrors the item, in every operation state.
        viewHolder.mListItemStorageRoot.setSelected(fileInfo.isSelected());
        viewHolder.mListItemStorageRoot
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemLongClick(v, position);
                        }
                        // The long press is always consumed, even without a listener, so no click
                        // follows when the finger lifts.
                        return true;
                    }
                });
        Logger.i("No Files Debug onBindViewHolder() end position = " + position);

    }

    /**
     * Shows the name highlighted through HTML when a search is active with non-empty text, and as
     * plain text otherwise.
     */
    private void setFileNameStyle(ViewHolder viewHolder, FileInfo mCategoryFileInfo) {
        final String mFileName = mCategoryFileInfo.getName();
        if (isSearch && !StringUtils.isEmpty(mSearchText) && !TextUtils.isEmpty(mFileName)) {
            String resultText = FileCategoryDetailHelper
                    .matcherSearchTitle(mFileName, mSearchText);
            viewHolder.mTvFileName.setText(Html.fromHtml(resultText));
        } else {
            viewHolder.mTvFileName.setText(mFileName);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // Mode 0 counts the normal list. Any other value counts the SD card list.
        if (sDataType == sDtaTypeFromNormalDirectory) {
            Logger.i("No Files Debug getItemCount() = " + mFileInfos.size());
            itemCount = mFileInfos.size();
        } else {
            Logger.i("No Files Debug getItemCount() = " + mSDCardFileInfos.size());
            itemCount = mSDCardFileInfos.size();
        }
        return itemCount;
    }



    /**
     * Does not notify; it takes effect on the next bind.
     */
    public void setSearchText(String searchText) {
        this.mSearchText = searchText;
    }

    public void setSearch(boolean search) {
        this.isSearch = search;
    }

    public boolean isSearch() {
        return this.isSearch;
    }

    /**
     * Both getters return live lists, so callers' edits change what the adapter holds.
     */
    public List<FileInfo> getFileInfos() {
        return mFileInfos;
    }

    public List<SDCardFileInfo> getSDCardFileInfos() {
        return mSDCardFileInfos;
    }


    /**
     * Its fields are package-private so that the binder in this package can assign them during
     * ButterKnife.bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        // icon or thumbnail of file
        @BindView(R.id.iv_file_icon)
        ImageView mIvFileIcon;

        // title of file
        @BindView(R.id.tv_file_name)
        TextView mTvFileName;

        // content count of directory or size of file
        @BindView(R.id.tv_dir_contain_file_counts_or_file_size)
        TextView mTvDirContainFileCountsOrFileSize;

        // last modified date of file
        @BindView(R.id.tv_file_last_modified_time)
        TextView mTvFileLastModifiedTime;

        // root layout of single list item
        @BindView(R.id.list_item_storage_root)
        RelativeLayout mListItemStorageRoot;

        /**
         * Its selected state marks the item in selection mode.
         */
        @BindView(R.id.iv_file_select)
        ImageView mIvFileSelect;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }

}
