/*
 * Shows safe-box images as a three-column grid of square cells, with a parallel
 * position-to-checked map for selection. The list changes through setData, addData,
 * removeSelectedItem and clear, each of which keeps the map in step. onBindViewHolder sizes each
 * cell from the screen width, starts a thumbnail load through SafeBoxFileLoader, shows the
 * checkbox in check mode and an overlay on selected cells, forwards clicks with the bound
 * position, and asks OnLoadMoreListener for more items when the middle cell is bound.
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
import com.ralsadex.filemanager.data.bizz.safebox.SafeBoxFileLoader;
import com.ralsadex.filemanager.data.bizz.safebox.SafeBoxHelper;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.utils.BitmapCache;
import com.ralsadex.filemanager.utils.ToolsUtil;
import com.ralsadex.safebox.bean.SafeBoxFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SafeBoxImagesAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private boolean isCheck = false;
    /**
     * One entry per list position, all false after setData or removeSelectedItem; callers flip
     * entries to mark cells as selected.
     */
    public HashMap<Integer, Boolean> isSelected;
    private List<SafeBoxFile> categoryFileInfos;
    private BitmapCache cache;
    /**
     * Side length in pixels of each square cell: a third of the screen width, integer-divided, so
     * 1080 gives 360.
     */
    private int mWidth;
    /**
     * Gap in pixels between cells, 4 dp converted by ToolsUtil.dip2px.
     */
    private int mMargin;
    private int selectedNum = 0;
    public static final String TAG = "FileCategoryImagesAllAdapter";
    private OnItemClickListener mOnItemClickListener;

    private OnLoadMoreListener mOnLoadMoreListener;

    public SafeBoxImagesAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        categoryFileInfos = new ArrayList<SafeBoxFile>();
        isSelected = new HashMap<Integer, Boolean>();
        cache = new BitmapCache();
        mWidth = ToolsUtil.getWidthInPx(context) / 3;
        mMargin = ToolsUtil.dip2px(context, 4);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setData(List<SafeBoxFile> files) {
        categoryFileInfos.clear();
        categoryFileInfos.addAll(files);
        initSelected(files.size());
        notifyDataSetChanged();
    }

    /**
     * Clears the map, then adds keys 0 to size minus 1 as false.
     */
    public void initSelected(int size) {
        isSelected.clear();
        for (int i = 0; i < size; i++) {
            isSelected.put(i, false);
        }
    }

    public void setCheck(boolean isCheck){
        this.isCheck = isCheck;
    }

    public boolean isCheck(){
        return isCheck;
    }

    public void setSelectedNum(int num){
        this.selectedNum = num;
    }


    public List<SafeBoxFile> getData() {
        return categoryFileInfos;
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void removeSelectedItem(List<SafeBoxFile> mData) {
        if (mData != null && mData.size() > 0) {
            // Removal relies on SafeBoxFile.equals, and every remaining cell is reset to unchecked
            // because positions shift.
            categoryFileInfos.removeAll(mData);
        }
        initSelected(categoryFileInfos.size());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_category_images_all, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final SafeBoxFile mCategoryFileInfo = categoryFileInfos.get(position);
        // The root gets a fresh mWidth by mWidth square on every bind, so recycled cells keep the
        // grid size.
        viewHolder.mListItemCategoryRoot.setLayoutParams(new FrameLayout.LayoutParams(
                mWidth, mWidth));
        // The icon's own params are edited and then also given to the overlay, so both share one
        // size and margin.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewHolder.mFileIcon
                .getLayoutParams();
        // The last cell of each row of three gets no right margin
        if ((position + 1) % 3 == 0) {
            // Positions 2, 5 and 8 (the third column) get only a bottom margin, while positions 0
            // and 1 also get mMargin on the right.
            lp.setMargins(0, 0, 0, mMargin);
        } else {
            lp.setMargins(0, 0, mMargin, mMargin);
        }
        viewHolder.mFileIcon.setLayoutParams(lp);
        viewHolder.mImagesAlpha.setLayoutParams(lp);
        CategoryFileInfo info = new CategoryFileInfo();
        info.setName(mCategoryFileInfo.getDisplayName());
        info.setPath(SafeBoxHelper.generateNormalFilePath(mCategoryFileInfo));
        // Each cell is loaded as an image, with no artist or duration views.
        SafeBoxFileLoader.from().asyncLoadData(viewHolder.mFileIcon, null, null, info, mCategoryFileInfo, R.drawable.loading_small, FileCategory.Image);

        if (isCheck) {
            viewHolder.mIvFileSelect.setVisibility(View.VISIBLE);
            viewHolder.mIvFileSelect.setChecked(isSelected.get(position));
        } else {
            viewHolder.mIvFileSelect.setVisibility(View.GONE);
        }

        // Both the checkbox and the overlay read isSelected for this position, and the overlay
        // shows for a selected cell even when check mode is off.
        if (isSelected.get(position)){
            viewHolder.mImagesAlpha.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mImagesAlpha.setVisibility(View.GONE);
        }

        // The listeners are replaced on each bind and report the position captured at bind time.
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
                    return true;
                }

                // Without a listener the long press is not consumed.
                return false;
            }
        });
        // This runs after the cell is set up: with 30 items only position 15 triggers, and it
        // triggers again each time that cell is bound again.
        if (mOnLoadMoreListener != null && position == categoryFileInfos.size() / 2) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public void addData(List<SafeBoxFile> data) {
        if (data != null && !data.isEmpty()) {
            categoryFileInfos.addAll(data);
        }
        // Only positions past the current map size are added as unchecked, so earlier choices are
        // kept; the RecyclerView is not notified here.
        for (int i = isSelected.size(); i < categoryFileInfos.size(); i++) {
            isSelected.put(i, false);
        }
    }

    @Override
    public int getItemCount() {
        return categoryFileInfos.size();
    }

    public void clear() {
        // Empties both the list and the map without notifying the RecyclerView.
        categoryFileInfos.clear();
        isSelected.clear();
    }

    public SafeBoxFile getItem(int postion) {
        return categoryFileInfos.get(postion);
    }

    /**
     * The fields are package-visible and are filled by ButterKnife.bind in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_file_icon)
        ImageView mFileIcon;
        @BindView(R.id.iv_file_select)
        CheckBox mIvFileSelect;
        @BindView(R.id.ll_category_root)
        FrameLayout mListItemCategoryRoot;
        @BindView(R.id.ll_alpha_layout)
        LinearLayout mImagesAlpha;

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

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
