/*
 * Feeds a RecyclerView with one row per image album, showing an icon, a name, a count, and either
 * a right arrow or a selection checkbox. setData replaces the rows and resets the static
 * isSelected map to false for each index. Selection is therefore keyed by position, and the map
 * belongs to the class rather than to one adapter. Callers flip entries in that map and switch
 * check mode with setCheck before the rows are rebound. Clicks and long clicks on a row root go to
 * the single registered OnItemClickListener with the bound position.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.ralsadex.filemanager.data.bizz.ImageAlumLoader;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.utils.BitmapCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileCategoryImagesAlbumAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * These are the backing rows. getData returns this same list, so a caller's changes to it
     * alter the rows directly.
     */
    private List<CategoryFileInfo> FileInfos;
    private OnItemClickListener mOnItemClickListener;
    /**
     * This field is static and every constructor assigns a new map to it, so getIsSelected returns
     * the map of the most recently created adapter. Its keys are the positions 0 to size-1 that
     * initSelected fills.
     */
    public static HashMap<Integer, Boolean> isSelected;
    /**
     * When true, rows show the checkbox in place of the right arrow; a change only shows on the
     * next bind.
     */
    private boolean isCheck = false;
    private int selectedNum = 0;
    private BitmapCache cache;

    public FileCategoryImagesAlbumAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        FileInfos = new ArrayList<>();
        cache = new BitmapCache();
        isSelected = new HashMap<Integer, Boolean>();
    }

    /**
     * 设置数据
     */
    public void setData(List<CategoryFileInfo> files) {
        // Elements are copied into the owned list, so later edits to files do not change the rows.
        // Selection is reset to the new size before the view is told to redraw.
        FileInfos.clear();
        FileInfos.addAll(files);
        initSelected(files.size());
        notifyDataSetChanged();
    }

    /**
     * This puts false for each index from 0 to data-1; for example, data 3 gives {0:false,
     * 1:false, 2:false}. Check mode in onBindViewHolder reads these keys, so the count must cover
     * every row.
     */
    public void initSelected(int data) {
        isSelected.clear();
        for (int i = 0; i < data; i++) {
            isSelected.put(i, false);
        }
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setSelectedNum(int num) {
        this.selectedNum = num;
    }

    /**
     * 获取数据
     */
    public List<CategoryFileInfo> getData() {
        return FileInfos;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void removeSelectedItem() {
        List<CategoryFileInfo> removeList = new ArrayList<>();
        // Rows are collected first and removed afterwards, because removing by index during the
        // walk would shift later indices. Keys past the list end are skipped. For example, with
        // {0:false, 1:true, 2:true} over three rows, only row 0 remains. The map itself is left
        // unchanged, and the view is not notified.
        for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
            if (entry.getValue() && entry.getKey() < FileInfos.size()) {
                removeList.add(FileInfos.get(entry.getKey()));
            }
        }
        FileInfos.removeAll(removeList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its root layout attributes from XML are not
        // resolved against the RecyclerView.
        return new ViewHolder(mInflater.inflate(R.layout.item_category_images_albums, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;

        CategoryFileInfo mFileInfo = FileInfos.get(position);
        ImageAlumLoader.from().displayImage(viewHolder.mFileIcon, mFileInfo, R.drawable.loading_big);

        viewHolder.mFileName.setText(mFileInfo.getName());
        viewHolder.mFileCount.setText(String.valueOf(mFileInfo.getCount()));

        // mFileShadow shows only when the count exceeds 1: count 1 hides it and count 2 shows it.
        // Both branches set visibility explicitly because holders are recycled.
        if (mFileInfo.getCount() > 1) {
            viewHolder.mFileShadow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mFileShadow.setVisibility(View.GONE);
        }

        if (isCheck) {
            viewHolder.mIvRight.setVisibility(View.GONE);
            viewHolder.mIvFileSelect.setVisibility(View.VISIBLE);
            // isSelected.get is unboxed into setChecked, so the map must hold this position
            // whenever check mode is on.
            viewHolder.mIvFileSelect.setChecked(isSelected.get(position));
        } else {
            viewHolder.mIvFileSelect.setVisibility(View.GONE);
            viewHolder.mIvRight.setVisibility(View.VISIBLE);
        }
        // Only the last row hides its divider; with 5 albums, that is position 4.
        if (position == getItemCount()-1){
            viewHolder.mDivider.setVisibility(View.GONE);
        }else{
            viewHolder.mDivider.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind and capture this bind's position, which is what the
        // callbacks receive.
        viewHolder.mBucketLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        viewHolder.mBucketLinearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(view, position);
                    // Consumed, so no click follows on release.
                    return true;
                }
                // Without a listener the long press is left unconsumed, so normal click handling
                // continues.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return FileInfos.size();
    }

    public CategoryFileInfo getItem(int postion) {
        return FileInfos.get(postion);
    }

     /**
      * ButterKnife fills these fields in the constructor, and each id must exist in
      * item_category_images_albums or binding fails.
      */
     class ViewHolder extends RecyclerView.ViewHolder {
         @BindView(R.id.iv_file_icon)
        ImageView mFileIcon;
         @BindView(R.id.iv_images_multi)
        ImageView mFileShadow;
         @BindView(R.id.tv_bucket_name)
        TextView mFileName;
         @BindView(R.id.tv_bucket_count)
        TextView mFileCount;
         @BindView(R.id.rl_bucket_root)
        LinearLayout mBucketLinearLayout;
         @BindView(R.id.v_divider)
        View mDivider;
         @BindView(R.id.iv_right)
        ImageView mIvRight;
         @BindView(R.id.iv_file_select)
        CheckBox mIvFileSelect;
        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this,root);
        }
    }
}
