/*
 * Drives the screen shown after junk cleaning. It supplies the content and title layouts, sets the
 * title, and hides the arrow and the action-more button. It shows either the cleaned size with its
 * unit or, when nothing was cleaned, a no-junk panel. The back view finishes the activity. The
 * protect button finishes this activity, opens FileCategoryImageViewActivity and sends a tracking
 * event. The binder fills the fields, so initWidget and setCleanResult need that binding to have
 * happened first.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.ui.activity.FileCategoryImageViewActivity;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.filemanager.utils.ToolsUtil;

public class CleanJunkCompleteDelegate extends AppDelegate {

    /**
     * Package-private so the binder class in the same package can assign these views directly.
     */
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.iv_back) RelativeLayout iv_back;
    @BindView(R.id.iv_arrow) ImageView iv_arrow;
    @BindView(R.id.tv_clean_size) TextView tvCLeanJunkSize;
    @BindView(R.id.tv_clean_unit) TextView tvCLeanJunkUnit;
    @BindView(R.id.btn_protect_new) Button btnForwardSafebox;
    @BindView(R.id.ll_text_right) LinearLayout llCleanUnitInfo;
    @BindView(R.id.ll_no_junk) LinearLayout llCleanNoJunkInfo;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_junk_clean_complete;
    }

    @Override
    protected int getCustomTitleLayoutId() {
        return R.layout.activity_category_title_layout;
    }

    @Override
    public boolean useBaseLayout() {
        return true;
    }

    @OnClick(R.id.iv_back)
    void activityBack() {
        BackpressedUtil.finishActivity(getActivity());
    }

    @OnClick(R.id.btn_protect_new)
    void forwardToSafebox() {
        Intent intent = new Intent(getActivity(), FileCategoryImageViewActivity.class);
        // This activity is finished before the next one starts, so it does not remain behind the
        // image view screen.
        BackpressedUtil.finishActivitySelf(getActivity());
        BackpressedUtil.startActivity(intent);
        getTracker().send(AnalyticsParams.mTrackerJunkCleanEndProtectNow);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_title.setText(getActivity().getString(R.string.junk_clean_complete));
        iv_arrow.setVisibility(View.GONE);
        // mBtnActionMore belongs to the base title layout; this screen has no use for it.
        mBtnActionMore.setVisibility(View.GONE);
    }

    /**
     * A size of zero hides the size text and the unit block and shows the no-junk panel. Any other
     * value, negative included, is split by getSizeShow into a number at index 0 and a unit at
     * index 1. Neither branch undoes the other's visibility changes, so a zero followed by a
     * non-zero call leaves the no-junk panel showing.
     */
    public void setCleanResult(long junkSize){
        if (junkSize != 0){
            String[] cleanSizeInfo = ToolsUtil.getSizeShow(junkSize);
            tvCLeanJunkSize.setText(cleanSizeInfo[0]);
            tvCLeanJunkUnit.setText(cleanSizeInfo[1]);
        }else {
            tvCLeanJunkSize.setVisibility(View.GONE);
            llCleanUnitInfo.setVisibility(View.GONE);
            llCleanNoJunkInfo.setVisibility(View.VISIBLE);
        }
    }
}
