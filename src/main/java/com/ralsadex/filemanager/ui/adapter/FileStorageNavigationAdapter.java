/*
 * Backs a breadcrumb-style RecyclerView of FileInfo entries, drawing each as a FileNavigationView
 * with its name and a trailing arrow. The arrow is hidden on the last entry, so the final crumb
 * has none. setData, addData and clearData change the internal list and then call
 * notifyDataSetChanged, so every row is rebound. A tap on a row's root is passed to the optional
 * OnItemClickListener with that row's FileInfo.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.ui.view.widget.FileNavigationView;

import java.util.ArrayList;
import java.util.List;

public class FileStorageNavigationAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<FileInfo> mFileInfos;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Static, so one value is shared by every adapter instance; the adapter's own methods only
     * store it and read it back.
     */
    public static String mCurrentPath;

    public void setCurrentPath(String path) {
        mCurrentPath = path;
    }

    public String getCurrentPath() {
        return mCurrentPath;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.root)
        LinearLayout mRoot;
        @BindView(R.id.nav_arrow)
        ImageView mNavArrow;
        String mPath;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cast holds because onCreateViewHolder always supplies a FileNavigationView.
            FileNavigationView view = (FileNavigationView) itemView;
            // This is only the view's starting path; onBindViewHolder overwrites it with the bound
            // FileInfo's path.
            mPath = view.getPath();
        }
    }

    public FileStorageNavigationAdapter(final Context context) {
        this.mContext = context;
        mFileInfos = new ArrayList<>();
    }

    public void clearData() {
        mFileInfos.clear();
        notifyDataSetChanged();
    }

    public void setData(List<FileInfo> fileInfos) {
        mFileInfos.clear();
        // Copies the elements into the adapter's own list, so later edits to the caller's list do
        // not change the rows.
        mFileInfos.addAll(fileInfos);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, and edits made through it trigger no notify call.
     */
    public List<FileInfo> getFileInfos() {
        return mFileInfos;
    }

    public void addData(FileInfo node) {
        mFileInfos.add(node);
        // A full refresh, not an insert notice, is needed here so the previous last row is rebound
        // and gets its arrow back.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(FileInfo fileInfo);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FileNavigationView view = new FileNavigationView(mContext);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final FileInfo fileInfo = mFileInfos.get(position);
        // With three items, positions 0 and 1 show the arrow and position 2 hides it; with one
        // item, no row shows it.
        if (position < getItemCount() - 1) {
            holder.mNavArrow.setVisibility(View.VISIBLE);
        } else {
            holder.mNavArrow.setVisibility(View.GONE);
        }
        holder.mTvName.setText(fileInfo.getName());
        holder.mPath = fileInfo.getPath();
        // A new listener is set on every bind, capturing this position's FileInfo, so a recycled
        // view never reports its old item.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(fileInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFileInfos.size();
    }
}
