package com.ralsadex.filemanager.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * The category tab.
 */
public class FileCategoryFragment extends Fragment {

    public static FileCategoryFragment newInstance() {
        return new FileCategoryFragment();
    }
}
