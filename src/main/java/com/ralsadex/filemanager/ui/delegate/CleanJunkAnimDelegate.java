package com.ralsadex.filemanager.ui.delegate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkChildType;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.activity.CleanJunkCompleteActivity;
import com.ralsadex.filemanager.ui.view.widget.clean.BlackHoleView;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.filemanager.utils.ToolsUtil;

import java.util.ArrayList;

/**
 * The clean animation: the black hole turns while the icons of the items being cleaned fall into
 * it; when the clean ends the complete screen opens.
 */
public class CleanJunkAnimDelegate extends AppDelegate {
    private static final long ITEM_DURATION = 600L;

    private BlackHoleView mBlackHoleView;
    private FrameLayout mIconsLayout;
    private TextView mTvCleaning;
    private ObjectAnimator mRotateAnimator;
    private boolean mIsStopped;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_junk_clean_anim;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mBlackHoleView = (BlackHoleView) rootView.findViewById(R.id.black_hole_view);
        mIconsLayout = (FrameLayout) rootView.findViewById(R.id.fl_clean_icons);
        mTvCleaning = (TextView) rootView.findViewById(R.id.tv_cleaning_item);
    }

    /**
     * @param junkChildTypes the checked items, named one after the other
     * @param viewList       the icons they had on the detail screen
     * @param isNeedExpand   whether the item names are shown under the hole
     */
    public void startCleanAnim(final ArrayList<JunkChildType> junkChildTypes, ArrayList<ImageView> viewList, boolean isNeedExpand) {
        mRotateAnimator = ObjectAnimator.ofFloat(mBlackHoleView, "rotation", 0f, 360f);
        mRotateAnimator.setDuration(1500L);
        mRotateAnimator.setInterpolator(new LinearInterpolator());
        mRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRotateAnimator.start();

        int size = ToolsUtil.dip2px(getActivity(), 40);
        for (int i = 0; i < viewList.size(); i++) {
            ImageView icon = new ImageView(getActivity());
            icon.setImageDrawable(viewList.get(i).getDrawable());
            mIconsLayout.addView(icon, new FrameLayout.LayoutParams(size, size, android.view.Gravity.CENTER));
            icon.setTranslationY(-ToolsUtil.dip2px(getActivity(), 160));
            icon.animate().translationY(0).scaleX(0).scaleY(0).alpha(0)
                    .setStartDelay(i * ITEM_DURATION / 2).setDuration(ITEM_DURATION).start();
        }
        if (isNeedExpand && !junkChildTypes.isEmpty()) {
            ValueAnimator names = ValueAnimator.ofInt(0, junkChildTypes.size() - 1);
            names.setDuration(ITEM_DURATION * junkChildTypes.size());
            names.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mTvCleaning.setText(junkChildTypes.get((Integer) animation.getAnimatedValue()).childTypeName);
                }
            });
            names.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mTvCleaning.setText(R.string.junk_cleaning);
                }
            });
            names.start();
        }
    }

    /**
     * Called when the clean has ended, from any thread: opens the complete screen, unless the
     * screen has left.
     */
    public void stopCleanAnim() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCleanResult();
            }
        });
    }

    /**
     * The screen was recreated after the clean: shows its result at once.
     */
    public void restoreCleanResult() {
        showCleanResult();
    }

    @Override
    public void destroy() {
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
        }
        super.destroy();
    }

    private void showCleanResult() {
        // A screen left with Back opens no complete screen when its clean ends.
        if (mIsStopped || getActivity().isFinishing()) {
            return;
        }
        mIsStopped = true;
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
        }
        mBlackHoleView.setVisibility(View.GONE);
        Intent intent = new Intent(getActivity(), CleanJunkCompleteActivity.class);
        BackpressedUtil.finishActivitySelf(getActivity());
        BackpressedUtil.startActivity(intent);
    }
}
