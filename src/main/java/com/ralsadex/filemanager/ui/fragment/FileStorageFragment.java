package com.ralsadex.filemanager.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * The storage tab.
 */
public class FileStorageFragment extends Fragment {
    /** The root that lists both storage volumes. */
    public static String mTwoSDCardRoot = "";

    public static FileStorageFragment newInstance() {
        return new FileStorageFragment();
    }
}
