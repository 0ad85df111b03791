/*
 * Supplies rows for a list menu, where each row shows the text and icon found at its position in
 * two parallel typed arrays. Positions named in an optional list get a visible overlay button, and
 * its click shows a toast saying the root directory cannot be changed. The count is the shorter
 * array's length, or zero if either array is null. Row views are reused through a tagged
 * ViewHolder, so findViewById runs only when a row is inflated.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.filemanager.R;
import com.ralsadex.mvp.utils.ToastUtils;

import java.util.List;

public class PopupWindowMenuAdapter extends BaseAdapter {

    private TypedArray mListText;
    private Context mContext;
    private TypedArray mListIcon;
    /**
     * Stays null when the three-argument constructor is used.
     */
    List<Integer> mShouldNotEnableList;

    public PopupWindowMenuAdapter(Context context, TypedArray listText,
                                  TypedArray listIcon) {
        mContext = context;
        mListText = listText;
        mListIcon = listIcon;
    }

    /**
     * construct PopupWindowMenuAdapter
     *
     * @param context mContext
     * @param listText string array
     * @param listIcon icon array
     * @param shouldNotEnableList the position number of item that the item can not be enable
     */
    public PopupWindowMenuAdapter(Context context, TypedArray listText,
                                  TypedArray listIcon, List<Integer> shouldNotEnableList) {
        this(context, listText, listIcon);
        mShouldNotEnableList = shouldNotEnableList;
    }

    @Override
    public int getCount() {
        if (mListText == null || mListIcon == null) {
            return 0;
        }else {
            // With 5 texts and 4 icons this gives 4 rows, so getView never reads past the end of
            // either array.
            return Math.min(mListIcon.length(), mListText.length());
        }
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers identify rows by position through getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a holder tag is not reused; a fresh row is inflated instead.
        if(convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.list_menu_item, null);
            holder = new ViewHolder();
            holder.mImgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.mTextDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.mViewAbove = (Button) convertView.findViewById(R.id.view_above);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTextDesc.setText(mContext.getString(mListText.getResourceId(position, 0)));
        holder.mImgIcon.setImageResource(mListIcon.getResourceId(position, 0));
        // When the list is null or empty, the overlay's visibility is left as the inflated layout
        // or a recycled row last set it.
        if (mShouldNotEnableList != null && mShouldNotEnableList.size() != 0) {
            if (mShouldNotEnableList.contains(position)) {
                holder.mViewAbove.setVisibility(View.VISIBLE);
                // The overlay's own click listener shows the toast for the positions that are not
                // enabled.
                holder.mViewAbove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showShort(R.string.root_directory_can_not_be_changed);
                    }
                });
            } else {
                holder.mViewAbove.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the three views found at inflation and is stored as the row's tag.
     */
    class ViewHolder{
        ImageView mImgIcon;
        TextView mTextDesc;
        Button mViewAbove;

    }

}
