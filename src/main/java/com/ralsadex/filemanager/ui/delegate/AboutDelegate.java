/*
 * Runs the About screen. It declares its layouts, sets the title and version text in initWidget,
 * and handles taps on back, terms, policy and the store button. The annotated fields are assigned
 * by AboutDelegate$$ViewBinder and must be bound before initWidget reads them.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.utils.DeviceUtil;

public class AboutDelegate extends AppDelegate {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    RelativeLayout iv_back;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.btn_google_play)
    Button btn_google;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_about;
    }


    @Override
    protected int getCustomTitleLayoutId() {
        return R.layout.activity_category_title_layout;
    }

    @Override
    public boolean useBaseLayout() {
        return true;
    }

    @Override
    public void initWidget() {
        // Base setup runs first, and the lines after it override parts of that setup for this
        // screen.
        super.initWidget();
        tv_title.setText(BaseApplication.getContext().getString(R.string.about));
        iv_arrow.setVisibility(View.GONE);
        // Hiding mBtnActionMore means the popup menu wired in AppDelegate.initToolBar can't be
        // opened from this screen.
        mBtnActionMore.setVisibility(View.GONE);
        tv_version.setText(DeviceUtil.getVersionName(getActivity()));

    }

    @OnClick(R.id.iv_back)
    void activityBack() {
        getActivity().finish();
    }

    @OnClick(R.id.btn_google_play)
    void forwordToGooglePlay() {
        String appPackageName = getActivity().getPackageName();
        // The market scheme opens a store app if one is installed. Without one, startActivity
        // throws ActivityNotFoundException and the web URL for the same package is opened instead.
        try {
            getActivity().startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            getActivity().startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @OnClick(R.id.tv_left)
    void forwordToTerms() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(""));
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.tv_right)
    void forwordToPolicy() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(""));
        getActivity().startActivity(intent);
    }
}
