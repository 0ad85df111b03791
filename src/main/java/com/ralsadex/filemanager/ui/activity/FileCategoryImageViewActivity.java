package com.ralsadex.filemanager.ui.activity;

import com.ralsadex.mvp.BaseActivity;

/**
 * The image category screen. Only its name is here, for the junk-clean complete screen that opens
 * it; the category branch writes the screen itself.
 */
public class FileCategoryImageViewActivity extends BaseActivity {
}
