/*
 * Feeds a three-column RecyclerView grid of images, sizing each cell from the screen width. Each
 * cell shows a checkbox and an overlay view that reflect its selection. setData replaces the rows
 * and resets isSelected to false per index. addData appends a page and extends the map for the new
 * indices. onLoadMore fires when the row at half the list size is bound, so the next page is asked
 * for before the end is reached. Clicks and long clicks go to one OnItemClickListener with the
 * bound position, and clear empties both the list and the map.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.ImageAlumLoader;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.utils.BitmapCache;
import com.ralsadex.filemanager.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileCategoryImagesAllAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "FileCategoryImagesAllAdapter";
    private LayoutInflater mInflater;
    private List<CategoryFileInfo> categoryFileInfos;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Unlike the album adapter, this map belongs to each instance. Every bound position needs a
     * key, because onBindViewHolder unboxes get(position) even outside check mode.
     */
    public HashMap<Integer, Boolean> isSelected;
    private boolean isCheck = false;
    private int selectedNum = 0;
    private BitmapCache cache;
    /**
     * This is the cell side in pixels: the ToolsUtil width divided by 3 with integer division, so
     * 1080 gives 360.
     */
    private int mWidth;
    /**
     * This is a 4 dp gap converted to pixels, used as the icon's right and bottom margin.
     */
    private int mMargin;


    public FileCategoryImagesAllAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        categoryFileInfos = new ArrayList<>();
        isSelected = new HashMap<Integer, Boolean>();
        cache = new BitmapCache();
        mWidth = ToolsUtil.getWidthInPx(context) / 3;
        mMargin = ToolsUtil.dip2px(context,4.0f);

    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    /**
     * 设置数据
     */
    public void setData(List<CategoryFileInfo> files) {
        categoryFileInfos.clear();
        categoryFileInfos.addAll(files);
        initSelected(files.size());
        notifyDataSetChanged();
    }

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
        return categoryFileInfos;
    }

    public HashMap<Integer, Boolean> getIsSelected() {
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

    /**
     * The view is notified even when mData is null or empty, so that case simply triggers a full
     * redraw.
     */
    public void removeSelectedItem(List<FileInfo> mData) {
        if (mData != null && mData.size() > 0) {
            categoryFileInfos.removeAll(mData);
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_category_images_all, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        CategoryFileInfo mCategoryFileInfo = categoryFileInfos.get(position);
        ImageAlumLoader.from().displayImage(viewHolder.mFileIcon, mCategoryFileInfo, R.drawable.loading_big);

        // This forces the cell root to a square of side mWidth and replaces any layout params from
        // inflation, which used no parent.
        viewHolder.mListItemCategoryRoot.setLayoutParams(new FrameLayout.LayoutParams(mWidth,mWidth));

        // 每行最后一列不留右边距
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewHolder.mFileIcon.getLayoutParams();
        // A 1-based position divisible by 3 is the last column. For example, positions 2, 5 and 8
        // get only the bottom margin.
        if ((position+1)%3 == 0){
            lp.setMargins(0,0,0,mMargin);
        }else{
            lp.setMargins(0,0,mMargin,mMargin);
        }

        // One params object is applied to both the icon and the overlay, so the overlay takes the
        // icon's size and margins.
        viewHolder.mFileIcon.setLayoutParams(lp);
        viewHolder.mImagesAlpha.setLayoutParams(lp);

        if (isCheck) {
            viewHolder.mIvFileSelect.setVisibility(View.VISIBLE);
            viewHolder.mIvFileSelect.setChecked(isSelected.get(position));
        } else {
            viewHolder.mIvFileSelect.setVisibility(View.GONE);
        }

        // The overlay follows selection whether or not check mode is on. Comparing the Boolean
        // with true unboxes it, so a missing key throws.
        if (isSelected.get(position) == true) {
            viewHolder.mImagesAlpha.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mImagesAlpha.setVisibility(View.GONE);
        }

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
            public boolean onLongClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(view, position);
                }
                return true;
            }
        });
        // 滑动到列表一半位置时加载更多
        if (mOnLoadMoreListener != null) {
            // This fires on each bind of exactly that position. With 40 items it fires at position
            // 20; after addData grows the list to 80, the trigger moves to position 40. Rebinding
            // position 20 before more data arrives fires it again.
            if (position == categoryFileInfos.size() / 2) {
                mOnLoadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * This appends without notifying the view and tops up isSelected from its current size,
     * keeping earlier selections. For example, a map of size 40 and a list of 60 adds keys 40 to
     * 59 as false.
     */
    public void addData(List<CategoryFileInfo> data) {
        if (data != null && !data.isEmpty()) {
            categoryFileInfos.addAll(data);
        }
        for(int i = isSelected.size(); i < categoryFileInfos.size(); i++){
            isSelected.put(i, false);
        }
    }

    @Override
    public int getItemCount() {
        return categoryFileInfos.size();
    }

    /**
     * The list and the selections are emptied together so their indices stay aligned; the view is
     * not notified here.
     */
    public void clear() {
        categoryFileInfos.clear();
        isSelected.clear();
    }

    public CategoryFileInfo getItem(int postion) {
        return categoryFileInfos.get(postion);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_file_icon)
        ImageView mFileIcon;
        @BindView(R.id.ll_alpha_layout)
        LinearLayout mImagesAlpha;
        @BindView(R.id.iv_file_select)
        CheckBox mIvFileSelect;
        @BindView(R.id.ll_category_root)
        FrameLayout mListItemCategoryRoot;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this,root);
        }
    }

    /**
     * onBindViewHolder calls this when the row at half the current list size is bound.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
