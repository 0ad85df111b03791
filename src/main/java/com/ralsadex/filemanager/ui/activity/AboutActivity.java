/*
 * Shows the About screen through AboutDelegate, which the presenter base builds from the class
 * returned below, and leaves on back through BackpressedUtil instead of the default finish.
 */
package com.ralsadex.filemanager.ui.activity;

import com.ralsadex.filemanager.ui.delegate.AboutDelegate;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.mvp.presenter.ActivityPresenter;

/**
 * The About screen, opened from the category page's menu.
 */
public class AboutActivity extends ActivityPresenter<AboutDelegate> {

    @Override
    protected Class<AboutDelegate> getDelegateClass() {
        return AboutDelegate.class;
    }

    @Override
    public void onBackPressed() {
        BackpressedUtil.finishActivity(this);
    }
}
