/*
 * Builds one dialog without a title in the constructor. Its layout shows the found size in the
 * junk-header format, and its clean button calls the listener. show and dismiss only toggle that
 * same dialog.
 */
package com.ralsadex.filemanager.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.filemanager.R;

/**
 * The dialog shown when the junk analysis ends: the size found and a button to go on to the
 * details. Any other way out only dismisses it.
 */
public class FIleAnalyzeEndDialog {
    private final Dialog mDialog;

    public FIleAnalyzeEndDialog(Activity activity, long size, final FileAnalyzeCleanListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_file_analyze_end, null);
        ((TextView) view.findViewById(R.id.tv_analyze_end_size)).setText(
                activity.getString(R.string.junk_analyze_end_found, ToolsUtil.formatSizeForJunkHeader(size)));
        view.findViewById(R.id.btn_analyze_end_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not close the dialog; the listener or a later dismiss call has
                // to.
                listener.onAnalyzeCleanConfirmListener();
            }
        });
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // The check makes a dismiss on a dialog that is not showing do nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public interface FileAnalyzeCleanListener {
        void onAnalyzeCleanConfirmListener();
    }
}
