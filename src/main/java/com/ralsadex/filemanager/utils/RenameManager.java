/*
 * Shows a rename dialog for one FileInfo and performs the rename when the user confirms. On
 * confirm, each renameFile overload stores the file, typed name, edit field, clicked view, success
 * listener and either the fragment or the activity in fields, then calls doRename. doRename reads
 * only these fields, so they must be set before it runs, including when SafManager calls back
 * after a permission grant. On success it renames through FileUtil, refreshes MediaStore, updates
 * the FileInfo, posts an RxBus event and closes the dialog. Other outcomes keep the dialog open
 * with an error message. The remaining ISafAccess callbacks do nothing.
 */
package com.ralsadex.filemanager.utils;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.data.bizz.SafManager;
import com.ralsadex.filemanager.logic.model.events.FileOperationSuccessNotifyAction;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;

import java.util.ArrayList;

public class RenameManager implements SafManager.ISafAccess{
    private FileInfo mFileInfoForRename;
    private EditText mRenameFileEdit;
    private String mFileNameForRename;
    private View mView;
    private Fragment mFragment;
    private Activity mActivity;
    private View.OnClickListener mOnSuccessListener;
    /**
     * Static, so it is shared by every RenameManager. doRename looks up its error view in
     * whichever dialog was shown most recently.
     */
    private static Dialog textInputDialog;

    public void renameFile(final FileInfo fileInfo, final Fragment fragment,
                           final View.OnClickListener onCancelListener, final View.OnClickListener onSuccessListener) {
        DialogUtils dialogUtils = new DialogUtils();
        textInputDialog = dialogUtils.showTextInputDialog(fileInfo.isDir(), fragment.getActivity(), R.string.file_operation_rename_file,
                fileInfo.getName(), new DialogUtils.TextInputConfirmViewClickListener() {
                    @Override
                    public void onTextInputConfirmViewClickListener(View v, String text, EditText editText) {
                        // The fields are filled only when the user confirms, not when the dialog
                        // opens.
                        mOnSuccessListener = onSuccessListener;
                        mFileInfoForRename = fileInfo;
                        mRenameFileEdit = editText;
                        mFileNameForRename = text;
                        mView = v;
                        mFragment = fragment;
                        // Clearing mActivity makes doRename request SAF permission through the
                        // fragment.
                        mActivity = null;
                        doRename();
                    }

                    @Override
                    public void onTextInputCancelViewClickListener(View v) {
                        // onCancelListener is called without a null check, so callers must pass
                        // one.
                        onCancelListener.onClick(v);
                    }
                });
    }

    public void renameFile(final FileInfo fileInfo, final Activity activity,
                           final View.OnClickListener onCancelListener, final View.OnClickListener onSuccessListener) {

        DialogUtils dialogUtils = new DialogUtils();
        textInputDialog = dialogUtils.showTextInputDialog(fileInfo.isDir(), activity, R.string.file_operation_rename_file,
                fileInfo.getName(), new DialogUtils.TextInputConfirmViewClickListener() {
                    @Override
                    public void onTextInputConfirmViewClickListener(View v, String text, EditText editText) {
                        mOnSuccessListener = onSuccessListener;
                        mFileInfoForRename = fileInfo;
                        mRenameFileEdit = editText;
                        mFileNameForRename = text;
                        mView = v;
                        mActivity = activity;
                        // Clearing mFragment makes doRename request SAF permission through the
                        // activity.
                        mFragment = null;
                        doRename();
                    }

                    @Override
                    public void onTextInputCancelViewClickListener(View v) {
                        onCancelListener.onClick(v);
                    }
                });
    }

    @Override
    public void doRename() {
        // Used only for the error text; the actual name check is FileUtil.isFileNameOk.
        String cannotInclude = "\\/:\"*?<>|";
        TextView renameErrorView = (TextView) textInputDialog.findViewById(R.id.error);

        if(!FileUtil.isFileNameOk(mFileNameForRename)){
            renameErrorView.setVisibility(View.VISIBLE);
            FileUtil.selectEditText(mRenameFileEdit, mFileInfoForRename.isDir());
            String couldNotInclude = BaseApplication.getContext().getString(R.string.name_could_not_include);
            renameErrorView.setText(couldNotInclude + cannotInclude);
        } else {
            ArrayList<FileInfo> renameFile = new ArrayList<>();
            renameFile.add(mFileInfoForRename);
            // The old paths are collected before renaming because the walk lists a folder's
            // children from disk, and after the rename those children sit under the new path.
            final String oldfilePath[] = MediaStoreUpdateHelelper.getPathArray(renameFile);
            FileOperationResult result = FileUtil.rename(mFileInfoForRename, mFileNameForRename);
            if (result.getResultStatus() == FileOperationResult.STATUS_SUCCESS) {
                // Old rows are deleted rather than updated; rows for the new path come from the
                // rescan below.
                MediaStoreUpdateHelelper.deleteFileInfoFromMediaStoreASync(oldfilePath);
                renameErrorView.setVisibility(View.INVISIBLE);
                mFileInfoForRename.setName(mFileNameForRename);
                // The new path joins the directory part of the old path with the new name, and the
                // FileInfo is updated in place so callers see the renamed entry.
                String newPath = FileUtil.makePath(FileUtil.getPathFromFilepath(mFileInfoForRename.getPath()), mFileNameForRename);
                mFileInfoForRename.setPath(newPath);
                ArrayList<FileInfo> modifiedFile = new ArrayList<>();
                modifiedFile.add(mFileInfoForRename);
                MediaStoreUpdateHelelper.rescanAddedFileForMediaStore(BaseApplication.getContext()
                        ,MediaStoreUpdateHelelper.getPathArray(modifiedFile));
                FileOperationSuccessNotifyAction fileOperationSuccessNotifyAction = new FileOperationSuccessNotifyAction("action_file_operation_success_notify");
                fileOperationSuccessNotifyAction.setType(1);
                RxBusHelper.get().post("action_file_operation_success_notify", fileOperationSuccessNotifyAction);
                if (mOnSuccessListener != null){
                    mOnSuccessListener.onClick(mView);
                }
                // The dialog closes only on success; every other outcome leaves it open.
                textInputDialog.dismiss();
            } else if(result.getResultStatus() == FileOperationResult.STATUS_NOSAFPERMISSION){
                // Registers this manager for a rename so SafManager can call doRename again with
                // the stored fields.
                SafManager.getInstance().setOperationCode(SafManager.OPERATION_CODE_RENAME, this);
                // The fragment is used when set; otherwise the activity stored by the activity
                // overload is used.
                if(mFragment != null)
                    SafManager.getInstance().requestSafPermissionFromFragment(mFragment);
                else
                    SafManager.getInstance().requestSafPermissionFromActivity(mActivity);
            } else {
                // Any status other than success or missing SAF permission is reported as a name
                // that already exists.
                FileUtil.selectEditText(mRenameFileEdit, mFileInfoForRename.isDir());
                renameErrorView.setVisibility(View.VISIBLE);
                renameErrorView.setText(BaseApplication.getContext().getString(R.string.the_name_has_already_existed));
            }
        }
    }

    /**
     * RenameManager registers with SafManager only for renames, so this and the following
     * callbacks have empty bodies.
     */
    @Override
    public void doCopyFiles() {

    }

    @Override
    public void doMoveFiles() {

    }

    @Override
    public void doDeleteFiles() {

    }

    @Override
    public void doAddSafeBox() {

    }

    @Override
    public void doDeleteSafeBox() {

    }

    @Override
    public void createFolder() {

    }
}
