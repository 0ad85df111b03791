/*
 * Delegate that uses the permission-check layout and adds nothing to the base widget setup.
 */
package com.ralsadex.filemanager.ui.delegate;

import com.ralsadex.filemanager.R;

public class CleanJunkScanCompleteDelegate extends AppDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_check_permissions;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
}
