package com.ralsadex.filemanager.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.filemanager.R;

/**
 * The confirm dialog of a delete and the name dialog of a new folder or a rename.
 */
public class DialogUtils {

    /**
     * Told when the name dialog's buttons are tapped. The dialog stays open on confirm: the
     * listener checks the name and dismisses it.
     */
    public interface TextInputConfirmViewClickListener {
        void onTextInputConfirmViewClickListener(View v, String text, EditText editText);

        void onTextInputCancelViewClickListener(View v);
    }

    public void showDeleteDialog(Context context, String title, String tips,
                                 final View.OnClickListener onConfirmListener,
                                 final View.OnClickListener onCancelListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(tips)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onConfirmListener.onClick(v);
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onCancelListener.onClick(v);
            }
        });
    }

    /**
     * A dialog with a title, a name field holding text (its name part selected) and an error
     * line (R.id.error) that the listener fills.
     */
    public Dialog showTextInputDialog(boolean isDir, Activity activity, int titleResId, String text,
                                      final TextInputConfirmViewClickListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_text_input);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(titleResId);
        final EditText editText = (EditText) dialog.findViewById(R.id.et_text);
        if (text != null) {
            editText.setText(text);
            FileUtil.selectEditText(editText, isDir);
        }
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTextInputConfirmViewClickListener(v, editText.getText().toString().trim(), editText);
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onTextInputCancelViewClickListener(v);
            }
        });
        dialog.show();
        return dialog;
    }
}
