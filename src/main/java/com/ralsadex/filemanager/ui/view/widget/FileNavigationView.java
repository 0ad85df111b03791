/*
 * A frame layout that inflates the navigation layout into itself and binds its views with
 * ButterKnife. It also holds a path string, which this class only stores and returns.
 */
package com.ralsadex.filemanager.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.ralsadex.filemanager.R;

/**
 * File path navigation view.
 */
public class FileNavigationView extends FrameLayout {

    private View mRoot;
    private String mPath;

    public FileNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FileNavigationView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.file_storage_file_navigation_view, this);
        // Binding uses this view as the target and the inflated root as the source of views.
        ButterKnife.bind(this, mRoot);
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }
}
