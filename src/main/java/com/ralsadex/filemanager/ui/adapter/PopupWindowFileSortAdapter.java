/*
 * Lists sort options from the sort_res_text array in a RecyclerView. It marks the selected option
 * with accent text and a visible check image, and it can show the third row as disabled by
 * revealing an overlay button. Selection is kept in isSelected, a map from position to flag.
 * setIsSelected rebuilds that map and refreshes the list, and the constructor calls it with the
 * initial sort type. setTypeIsUnabled turns the disabled state on, and taps are reported by
 * position to an optional listener.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.filemanager.R;

import java.util.HashMap;

public class PopupWindowFileSortAdapter extends RecyclerView.Adapter {
    private TypedArray mListText;
    private LayoutInflater mInflater;
    public boolean isUnabled = false;
    public HashMap<Integer, Boolean> isSelected;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public PopupWindowFileSortAdapter(Context context,int sortType) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListText = context.getResources().obtainTypedArray(R.array.sort_res_text);
        isSelected = new HashMap<Integer, Boolean>();
        // If sortType is outside 0..length-1, every entry is false and no row is marked.
        setIsSelected(sortType);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Writes a flag for every position, which onBindViewHolder needs because it unboxes
     * isSelected.get(position). For example, with 4 options and index 1 the map becomes {0:false,
     * 1:true, 2:false, 3:false}.
     */
    public void setIsSelected(int index){
        for (int i = 0; i < mListText.length(); i++) {
            if(i == index)
                isSelected.put(i, true);
            else
                isSelected.put(i, false);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_sort_popwindow, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The typed array holds string resource ids, so the id is resolved first and then turned
        // into text.
        viewHolder.mName.setText(mContext.getString(mListText.getResourceId(position, 0)));
        if(isSelected.get(position)){
            viewHolder.mName.setTextColor(mContext.getResources().getColor(R.color.rgb_01A38E));
            viewHolder.mIvSelected.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mName.setTextColor(mContext.
                    getResources().getColor(R.color.category_text_color_back));
            viewHolder.mIvSelected.setVisibility(View.GONE);
        }
        // This runs after the selection styling, so when position 2 is disabled its grey text
        // color wins even if it is selected. The check image keeps whatever visibility was set
        // above.
        if(position == 2 && isUnabled){
            viewHolder.mBtnUnable.setVisibility(View.VISIBLE);
            viewHolder.mName.setTextColor(mContext.getResources().
                    getColor(R.color.btn_unable_color));
        }else{
            viewHolder.mBtnUnable.setVisibility(View.GONE);
        }
        viewHolder.mListItemCategoryRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * This class has no method that sets the flag back to false; only a direct write to the public
     * field can do so.
     */
    public void setTypeIsUnabled(){
        isUnabled = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mListText.length();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public TypedArray getListText() {
        return mListText;
    }

    /**
     * Returns the live map, so a caller's changes appear on the next bind.
     */
    public HashMap<Integer, Boolean> getIsSelected(){
        return isSelected;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_text)  TextView mName;
        @BindView(R.id.iv_selected) ImageView mIvSelected;
        @BindView(R.id.view_on_nav) Button mBtnUnable;
        @BindView(R.id.list_item_category_root)  LinearLayout mListItemCategoryRoot;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
