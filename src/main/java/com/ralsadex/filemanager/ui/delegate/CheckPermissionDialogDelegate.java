package com.ralsadex.filemanager.ui.delegate;

import com.ralsadex.filemanager.R;

/**
 * The empty screen under the dialog that asks for access to a storage tree.
 */
public class CheckPermissionDialogDelegate extends AppDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_check_permissions;
    }
}
