/*
 * Wraps an AlertDialog that lists FileDetail items in a RecyclerView, with one OK button that
 * closes it. The constructor builds the whole view and dialog but does not show it. show()
 * displays the dialog and then sizes its window from the screen size and the item count.
 */
package com.ralsadex.filemanager.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.logic.model.filecategory.FileDetail;
import com.ralsadex.filemanager.ui.adapter.FileCategoryDetailAdapter;
import com.ralsadex.filemanager.utils.ToolsUtil;

import java.util.List;

public class FileCategoryDetailDialog {
    private Context mContext;
    AlertDialog mDialog;
    FileCategoryDetailAdapter mAdapter;
    private int mLength;
    Dialogcallback dialogcallback;

    public interface Dialogcallback {

    }

    public FileCategoryDetailDialog(Context context, List<FileDetail> fileInfo) {
        mContext = context;
        // Only the count is kept. It decides the dialog height in setDialogWidth.
        mLength = fileInfo.size();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.activity_category_detail, null);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_items);
        Button mBtn = (Button) view.findViewById(R.id.btn_ok);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new FileCategoryDetailAdapter(mContext, fileInfo);
        mRecyclerView.setAdapter(mAdapter);
        mDialog = new AlertDialog.Builder(mContext)
                .setView(view)
                .create();
        // Touching outside closes the dialog. The OK button below does the same through dismiss.
        mDialog.setCanceledOnTouchOutside(true);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

    }

    public Dialog getDialog() {
        return mDialog;
    }
    public void show () {
        mDialog.show();
        // Sized after show(), so these layout params apply to the window that show() has set up.
        setDialogWidth();
    }

    public void setDialogWidth () {

        double persentHeight;
        // Seven or more items take 95% of the screen height and fewer take 65%; the width is
        // always 95%. For example, on a 1080x1920 px screen, 3 items give 1026x1248 px and 10
        // items give 1026x1824 px.
        if (mLength >= 7) {
            persentHeight = 0.95;
        } else {
            persentHeight = 0.65;
        }

        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = (int)(ToolsUtil.getWidthInPx(mContext) * 0.95);
        lp.height = (int)(ToolsUtil.getHeightInPx(mContext) * persentHeight);
        mDialog.getWindow().setAttributes(lp);
    }

    public void hide () {
        mDialog.hide();
    }

    public void dismiss () {
        mDialog.dismiss();
    }

    public void setDialogCallback(Dialogcallback dialog) {
        dialogcallback = dialog;
    }

}
