/*
 * Supplies the two tabs of an images screen, "all" and "albums", to a ViewPager. getItem and
 * getPageTitle both map positions through the same constants. Both fall back to the "all" fragment
 * and title for any other index, and getCount fixes the pager at two pages.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.fragment.FileCategoryImagesAlbumsFragment;
import com.ralsadex.filemanager.ui.fragment.FileCategoryImagesAllFragment;
import com.ralsadex.mvp.presenter.FragmentPresenter;

public class ImagesSectionsPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * TAB_ITEM_ALL and TAB_ITEM_ALBUMS must stay below TAB_ITEM_COUNT, because the pager only asks
     * for positions under getCount.
     */
    private final int TAB_ITEM_COUNT = 2;
    private final int TAB_ITEM_ALL = 0;
    private final int TAB_ITEM_ALBUMS = 1;

    public ImagesSectionsPagerAdapter(FragmentManager fm, final Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so each
     * call builds a new instance.
     */
    @Override
    public Fragment getItem(int position) {
        FragmentPresenter fragment;
        switch (position) {
            case TAB_ITEM_ALL:
                fragment = FileCategoryImagesAllFragment.newInstance();
                break;
            case TAB_ITEM_ALBUMS:
                fragment = FileCategoryImagesAlbumsFragment.newInstance();
                break;
            // The pager never reaches this case while getCount returns 2; it maps any other index
            // to the "all" fragment.
            default:
                fragment = FileCategoryImagesAllFragment.newInstance();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_ITEM_COUNT;
    }

    /**
     * Titles are read from string resources on every call, so they follow the context's current
     * locale.
     */
    @Override
    public CharSequence getPageTitle(int i) {
        String title;
        switch (i) {
            case TAB_ITEM_ALL:
                title = context.getResources().getString(R.string.category_images_tab_all);
                break;
            case TAB_ITEM_ALBUMS:
                title = context.getResources().getString(R.string.category_images_tab_albums);
                break;
            // Any index other than 0 or 1 gets the "all" tab's title, matching getItem's fallback.
            default:
                title = context.getResources().getString(R.string.category_images_tab_all);

        }
        return title;
    }
}
