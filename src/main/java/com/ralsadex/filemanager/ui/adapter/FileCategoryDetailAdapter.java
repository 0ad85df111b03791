/*
 * Lists the attribute and value pairs of a file, one row per FileDetail, with the attribute text
 * on the left view and the value text on the right.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.logic.model.filecategory.FileDetail;

import java.util.List;

/**
 * 文件详情Adapter
 */

public class FileCategoryDetailAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private List<FileDetail> mFileInfos;

    public FileCategoryDetailAdapter(Context context, List<FileDetail> fileInfo) {
        mInflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, not a copy, so changes made by the caller show once the
        // adapter is notified. The list must not be null, because getItemCount reads its size.
        mFileInfos = fileInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_file_category_detail, null));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The position comes from RecyclerView and lies below getItemCount, so the get stays
        // inside the list.
        FileDetail mFileInfo = mFileInfos.get(position);
        viewHolder.mFileAttr.setText(mFileInfo.getmFileAttr());
        viewHolder.mFileValue.setText(mFileInfo.getmFileValue());
    }

    @Override
    public int getItemCount() {
        return mFileInfos.size();
    }

    /**
     * Both text views are bound in the constructor, so they are set before the first bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_file_attr)
        TextView mFileAttr;
        @BindView(R.id.tv_file_value)
        TextView mFileValue;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
