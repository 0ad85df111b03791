/*
 * Supplies the four safe box pages to a ViewPager. getItem builds a new fragment for a position,
 * and getPageTitle returns the matching localized tab label; both use the same 0–3 position
 * constants. getCount fixes the page count at four, so the pager asks only for positions 0 through
 * 3. Any other position falls back to the "all" fragment and its title. The Context given to the
 * constructor is used only to look up the title strings.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxAllFragment;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxDocumentsFragment;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxImagesFragment;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxVideosFragment;

public class SafeBoxSectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must equal the number of position constants below. If it is raised without adding a case,
     * the extra pages show the "all" fragment and title through the default branches.
     */
    private final int TAB_ITEM_COUNT = 4;

    private final int TAB_ITEM_ALL = 0;
    private final int TAB_ITEM_IMAGES = 1;
    private final int TAB_ITEM_DOCUMENTS = 2;
    private final int TAB_ITEM_VIDEOS = 3;


    private Context context;

    public SafeBoxSectionsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment cached for
        // the position, so each call must return a fresh instance rather than a shared one.
        switch (position) {
            case TAB_ITEM_ALL:
                return SafeBoxAllFragment.newInstance();
            case TAB_ITEM_IMAGES:
                return SafeBoxImagesFragment.newInstance();
            case TAB_ITEM_DOCUMENTS:
                return SafeBoxDocumentsFragment.newInstance();
            case TAB_ITEM_VIDEOS:
                return SafeBoxVideosFragment.newInstance();
            default:
                return SafeBoxAllFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return TAB_ITEM_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // These cases must mirror getItem so that each tab label sits over its own page. For
        // example, position 2 gives both the documents fragment and the category_document string.
        switch (position) {
            case TAB_ITEM_ALL:
                return context.getResources().getString(R.string.category_all);
            case TAB_ITEM_IMAGES:
                return context.getResources().getString(R.string.category_image);
            case TAB_ITEM_DOCUMENTS:
                return context.getResources().getString(R.string.category_document);
            case TAB_ITEM_VIDEOS:
                return context.getResources().getString(R.string.category_video);
        }
        return context.getResources().getString(R.string.category_all);
    }
}
