/*
 * Feeds a RecyclerView list of file categories, with one row per entry in SDCardInfo's category
 * name table. Each row shows the icon and the name at its position, and a tap is reported by
 * position to an optional listener. The item count comes from the name table, but icons are read
 * by the same position, so the icon table must be at least as long as the name table. Each
 * ViewHolder binds its views in its constructor, so they are ready before onBindViewHolder runs.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.logic.model.filecategory.SDCardInfo;

public class PopupWindowCategoryAdapter extends RecyclerView.Adapter {
    private final LayoutInflater mInflater;
    /**
     * Holds the shared name table, but only its length is used here; onBindViewHolder reads names
     * and icons straight from SDCardInfo.
     */
    private int[] mCategoryName;
    private OnItemClickListener mOnItemClickListener;

    public PopupWindowCategoryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mCategoryName = SDCardInfo.sCategoryFileNameResIds;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout_ attributes on the item's root are not applied
        // against the RecyclerView.
        View inflate = mInflater.inflate(R.layout.item_category_popwindow, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mImage
                .setImageResource(SDCardInfo.sCategoryFileImageResIds[position]);
        viewHolder.mName.setText(SDCardInfo.sCategoryFileNameResIds[position]);

        // A new listener is set on each bind and captures the final position, so the position
        // reported is the one this row was last bound with.
        viewHolder.mListItemCategoryRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategoryName.length;
    }


    public interface OnItemClickListener {
        /**
         * Interface definition for a callback to be invoked when an itemclick
         * event occurs.
         * 
         * @param view The itemView within the RecyclerView that was clicked
         * @param position The position of the view in the adapter.
         */
        void onItemClick(View view, int position);
    }

    /**
     * The ButterKnife binding in the constructor fills the three annotated fields from the
     * inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView mImage;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.list_item_category_root)
        LinearLayout mListItemCategoryRoot;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
