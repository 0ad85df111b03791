/*
 * Gates file operations behind two user grants: access to a document tree picked through the
 * Storage Access Framework, and a gesture lock pattern. A caller records the pending operation and
 * its ISafAccess callback with setOperationCode, then asks for one of the grants from a Fragment
 * or an Activity. The host must forward its onActivityResult here. That call persists the picked
 * tree URI and replays the recorded operation on the callback. The single shared instance holds
 * that pending state between the request and the result, so setOperationCode has to come first.
 */
package com.ralsadex.filemanager.data.bizz;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.activity.CreateGesturePasswordActivity;
import com.ralsadex.filemanager.ui.activity.UnlockGesturePasswordActivity;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.filemanager.utils.PreferenceUtils;
import com.ralsadex.view.LockPatternUtils;

public class SafManager {
    /**
     * onActivityResult maps each of these codes to one ISafAccess method after the tree picker
     * returns. After a lock-pattern result it maps only ADD_SAFEBOX and DELETE_SAFEBOX.
     */
    public static final int OPERATION_CODE_ADD_SAFEBOX = 6;
    public static final int OPERATION_CODE_COPY = 2;
    public static final int OPERATION_CODE_CREATEFOLDER = 1;
    public static final int OPERATION_CODE_DELETE = 5;
    public static final int OPERATION_CODE_DELETE_SAFEBOX = 7;
    public static final int OPERATION_CODE_MOVE = 3;
    public static final int OPERATION_CODE_RENAME = 4;
    /**
     * These are the preference keys for the full tree URI picked on a removable volume and for its
     * prefix up to and including the encoded colon. onActivityResult writes both.
     */
    public static final String EXTERNAL_SD_URI = "external_sd_uri";
    public static final String EXTERNAL_SD_URI_PREFIX = "external_sd_uri_prefix";
    private static SafManager mSafManager;
    /**
     * setOperationCode writes the pending operation and its callback, and onActivityResult reads
     * them. A newer setOperationCode call replaces whatever was pending.
     */
    private int mOperationCode;
    /**
     * The request codes are private, so the host must pass requestCode through unchanged for
     * onActivityResult to recognize the result.
     */
    private static final int REQUEST_CODE_CHOOSE_DIRECTORY = 0x32;
    private static final int REQUEST_CODE_LOCK_PATTERN = 0x33;
    private ISafAccess mSafAccess;

    /**
     * Creates the instance on the first call and returns the same one afterwards. That is what
     * lets state set before a request still be there when the result arrives.
     */
    public static SafManager getInstance() {
        if (mSafManager == null) {
            mSafManager = new SafManager();
        }

        return mSafManager;
    }

    private SafManager() {

    }

    public void requestPermission() {
    }

    /**
     * Before explaining anything, checks that some activity can handle ACTION_OPEN_DOCUMENT_TREE;
     * if none can, it only shows a toast. Otherwise it shows a dialog with a guide image, and the
     * picker is launched only from the OK button. The launch goes through the fragment, so the
     * result reaches the fragment's onActivityResult.
     */
    public void requestSafPermissionFromFragment(final Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) == null) {
            Toast.makeText(fragment.getContext(), fragment.getContext().getText(R.string.saf_can_not_grant_permission), Toast.LENGTH_LONG).show();
        } else {
            View view = LayoutInflater.from(BaseApplication.getContext()).inflate(
                    R.layout.dialog_lexadrawer, null);
            TextView tip_description = (TextView) view.findViewById(R.id.description);
            tip_description.setText(BaseApplication.getContext().getText(R.string.saf_summary_pre));
            ImageView guide_step = (ImageView) view.findViewById(R.id.icon);
            guide_step.setImageResource(R.drawable.dialog_operate_step);
            AlertDialog dialog = new AlertDialog.Builder(fragment.getContext())
                    .setView(view)
                    .setTitle(fragment.getContext().getText(R.string.saf_grant_permission))
                    .setPositiveButton(fragment.getContext().getText(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                            fragment.startActivityForResult(intent, REQUEST_CODE_CHOOSE_DIRECTORY);
                        }
                    }).setNegativeButton(fragment.getContext().getText(R.string.file_operation_cancel_in_lower_case), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).create();
            dialog.show();
        }
    }

    /**
     * Same flow as the fragment variant, except the picker result is delivered to the activity's
     * onActivityResult.
     */
    public void requestSafPermissionFromActivity(final Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, activity.getText(R.string.saf_can_not_grant_permission), Toast.LENGTH_LONG).show();
        } else {
            View view = LayoutInflater.from(BaseApplication.getContext()).inflate(
                    R.layout.dialog_lexadrawer, null);
            TextView tip_description = (TextView) view.findViewById(R.id.description);
            tip_description.setText(BaseApplication.getContext().getText(R.string.saf_summary_pre));
            ImageView guide_step = (ImageView) view.findViewById(R.id.icon);
            guide_step.setImageResource(R.drawable.dialog_operate_step);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(view)
                    .setTitle(activity.getText(R.string.saf_grant_permission))
                    .setPositiveButton(activity.getText(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                            activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_DIRECTORY);

                        }
                    }).setNegativeButton(activity.getText(R.string.file_operation_cancel_in_lower_case), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).create();
            dialog.show();
        }
    }

    /**
     * Opens the unlock screen when a pattern is already saved, and the create screen otherwise. On
     * first use, a pattern is therefore set up before the pending safe-box operation can continue.
     * The result comes back to the fragment under REQUEST_CODE_LOCK_PATTERN.
     */
    public void requestLockPartternPermissionFromFragment(final Fragment fragment) {

        Intent intent;

        LockPatternUtils lockPatternUtils = LockPatternUtils.getInstance();
        if (lockPatternUtils.isSavedPatternExists()) {
            intent = new Intent(fragment.getActivity(), UnlockGesturePasswordActivity.class);
        } else {
            intent = new Intent(fragment.getActivity(), CreateGesturePasswordActivity.class);
        }
        intent.putExtra("requestResult", true);
        fragment.startActivityForResult(intent, REQUEST_CODE_LOCK_PATTERN);
        BackpressedUtil.pushIntent(intent);
    }

    /**
     * Activity counterpart of the fragment method; the result goes to the activity.
     */
    public void requestLockPartternPermissionFromActivity(final Activity activity) {

        Intent intent;

        LockPatternUtils lockPatternUtils = LockPatternUtils.getInstance();
        if (lockPatternUtils.isSavedPatternExists()) {
            intent = new Intent(activity, UnlockGesturePasswordActivity.class);
        } else {
            intent = new Intent(activity, CreateGesturePasswordActivity.class);
        }
        intent.putExtra("requestResult", true);
        activity.startActivityForResult(intent, REQUEST_CODE_LOCK_PATTERN);
        BackpressedUtil.pushIntent(intent);
    }

    /**
     * Call this before a request method, because onActivityResult dispatches on these values.
     * Nothing clears them after dispatch, so they stay until the next call.
     */
    public void setOperationCode(int operationCode, ISafAccess safAccess) {
        mOperationCode = operationCode;
        mSafAccess = safAccess;
    }

    /**
     * Handles only two outcomes: a picked directory (RESULT_OK with a non-null URI) and a
     * successful lock pattern. Cancellations and any other request code fall through with no
     * effect.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE_DIRECTORY && resultCode == Activity.RESULT_OK && null != data && null != data.getData()) {
            String uriString = data.getData().toString();

            // Makes the read and write grant persist across restarts. It is taken for every picked
            // tree, including primary storage.
            BaseApplication.getContext().getContentResolver()
                    .takePersistableUriPermission(data.getData(),
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Stores and replays only trees whose URI lacks "/primary" and contains an encoded
            // colon. Picking internal storage keeps the grant but runs no operation.
            if (!uriString.contains("/primary") && uriString.contains("%3A")) {
                // SdcardUri
                Uri infoUirUri = data.getData();

                String location_uri_prefix;
                // Keeps everything up to the first encoded colon, plus the colon itself. For
                // example, a URI ending in "/tree/ABCD-1234%3ADCIM" gives a prefix ending in
                // "/tree/ABCD-1234%3A".
                location_uri_prefix = uriString.substring(0, uriString.indexOf("%3A")) + "%3A";
                PreferenceUtils.setPrefString(context, EXTERNAL_SD_URI_PREFIX,
                        location_uri_prefix);
                PreferenceUtils.setPrefString(context, EXTERNAL_SD_URI,
                        infoUirUri.toString());
                // Replays the operation recorded by setOperationCode; an unrecognized code does
                // nothing.
                switch (mOperationCode) {
                    case OPERATION_CODE_ADD_SAFEBOX:
                        mSafAccess.doAddSafeBox();
                        break;
                    case OPERATION_CODE_CREATEFOLDER:
                        mSafAccess.createFolder();
                        break;
                    case OPERATION_CODE_COPY:
                        mSafAccess.doCopyFiles();
                        break;
                    case OPERATION_CODE_MOVE:
                        mSafAccess.doMoveFiles();
                        break;
                    case OPERATION_CODE_RENAME:
                        mSafAccess.doRename();
                        break;
                    case OPERATION_CODE_DELETE:
                        mSafAccess.doDeleteFiles();
                        break;
                    case OPERATION_CODE_DELETE_SAFEBOX:
                        mSafAccess.doDeleteSafeBox();
                        break;
                    default:
                        break;
                }
            }
        } else if (REQUEST_CODE_LOCK_PATTERN == requestCode && Activity.RESULT_OK == resultCode) {
            // The lock pattern gates only safe-box operations, so any other pending code is
            // ignored here.
            switch (mOperationCode) {
                case OPERATION_CODE_ADD_SAFEBOX:
                    mSafAccess.doAddSafeBox();
                    break;
                case OPERATION_CODE_DELETE_SAFEBOX:
                    mSafAccess.doDeleteSafeBox();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Has one method per operation code; implementers leave the methods they don't serve empty.
     */
    public interface ISafAccess {
        void createFolder();

        void doCopyFiles();

        void doMoveFiles();

        void doRename();

        void doDeleteFiles();

        void doAddSafeBox();

        void doDeleteSafeBox();
    }
}
