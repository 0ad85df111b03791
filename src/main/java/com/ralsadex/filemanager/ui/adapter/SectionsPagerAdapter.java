/*
 * Supplies two ViewPager pages: position 0 is the file category fragment and position 1 is the
 * file storage fragment. getPageTitle gives the matching localized label from the stored Context.
 * Positions outside 0–1 fall back to the category page and its title, and getCount limits the
 * pager to those two.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.fragment.FileCategoryFragment;
import com.ralsadex.filemanager.ui.fragment.FileStorageFragment;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the two position constants. A higher count without new cases would repeat the
     * category page.
     */
    private final int TAB_ITEM_COUNT = 2;

    private final int TAB_ITEM_CATEGORY = 0;
    private final int TAB_ITEM_STORAGE = 1;


    private Context context;

    public SectionsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case TAB_ITEM_CATEGORY:
                return FileCategoryFragment.newInstance();
            case TAB_ITEM_STORAGE:
                return FileStorageFragment.newInstance();
            default:
                return FileCategoryFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return TAB_ITEM_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Kept in step with getItem so that the tab text matches the fragment shown at the same
        // position.
        switch (position) {
            case TAB_ITEM_CATEGORY:
                return context.getResources().getString(R.string.main_tab_category);
            case TAB_ITEM_STORAGE:
                return context.getResources().getString(R.string.main_tab_storage);
        }
        return context.getResources().getString(R.string.main_tab_category);
    }
}
