/*
 * Records a new gesture pattern in two drawings: the first, of at least four cells, is kept in
 * mChosenPattern, and a second equal drawing saves it through LockPatternUtils and sets RESULT_OK.
 * A short first drawing is refused, and a confirmation that differs discards the first drawing.
 * The extras decide what follows the save: requestLockState sets the login flag, a targetName
 * containing a dot opens SafeBoxActivity, and requestResult chooses a plain finish over
 * BackpressedUtil's. Leaving by the back key or the back view clears the login flag first.
 */
package com.ralsadex.filemanager.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.mvp.BaseActivity;
import com.ralsadex.pattern.LockSafeBoxConstant;
import com.ralsadex.view.LockPatternUtils;
import com.ralsadex.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the safe box's gesture password: the pattern is drawn, then drawn again to confirm, and
 * saved. It shares the unlock screen's layout, takes the same extras as
 * UnlockGesturePasswordActivity and leaves the same way.
 */
public class CreateGesturePasswordActivity extends BaseActivity {

    private LockPatternView mLockPatternView;
    private TextView mHeadTextView;
    private Animation mShakeAnim;

    /**
     * From the "targetName" extra; it is only tested for a dot and is never loaded as a class.
     */
    private String mTargetClassName;
    /**
     * When true, a confirmed pattern also sets the login flag.
     */
    private boolean mRequestLockState;
    /**
     * When true, doFinish calls plain finish(); otherwise BackpressedUtil finishes without
     * starting the main activity.
     */
    private boolean mReuqestResult = false;

    /** The first drawing, waiting for its confirmation; null while none is drawn. */
    private List<LockPatternView.Cell> mChosenPattern = null;

    /**
     * Posted one second after a first or wrong drawing to wipe the grid; removed when a new
     * drawing starts, so it cannot wipe that one.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the unlock screen's layout.
        setContentView(R.layout.activity_gesturepassword_unlock);
        mTargetClassName = getIntent().getStringExtra("targetName");
        mRequestLockState = getIntent().getBooleanExtra("requestLockState", false);
        mReuqestResult = getIntent().getBooleanExtra("requestResult", false);
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        RelativeLayout ivBack = (RelativeLayout) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                LockSafeBoxConstant.clearLoginFlag(getActivity());
                doFinish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here (true), so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LockSafeBoxConstant.clearLoginFlag(getActivity());
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Errors show in red with a shake; other tips use the normal text colour.
     */
    private void showTips(int resId, boolean error) {
        mHeadTextView.setText(resId);
        if (error) {
            mHeadTextView.setTextColor(Color.RED);
            mHeadTextView.startAnimation(mShakeAnim);
        } else {
            mHeadTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
        }
    }

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            showTips(R.string.lockpattern_recording_inprogress, false);
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // First stage: no drawing is waiting for confirmation yet.
            if (mChosenPattern == null) {
                // Fewer than four cells is refused, e.g. three cells show the too-short tip and
                // leave mChosenPattern null.
                if (pattern.size() < 4) {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    showTips(R.string.lockpattern_recording_incorrect_too_short, true);
                } else {
                    // A copy is stored, so the kept drawing does not depend on the list the view
                    // passed in.
                    mChosenPattern = new ArrayList<>(pattern);
                    showTips(R.string.lockpattern_need_to_confirm, false);
                }
                // Both outcomes of the first stage clear the grid after 1000 ms.
                mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
            } else if (mChosenPattern.equals(pattern)) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                showTips(R.string.lockpattern_pattern_confirmed_header, false);
                LockPatternUtils.getInstance().saveLockPattern(pattern);
                // The result is set before doStartTarget can finish the activity.
                setResult(Activity.RESULT_OK);
                if (mRequestLockState) {
                    LockSafeBoxConstant.saveLoginFlag(getActivity());
                }
                doStartTarget();
            } else {
                // A confirmation that differs starts over from the first drawing.
                mChosenPattern = null;
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                showTips(R.string.lockpattern_confirm_wrong, true);
                mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
            }
        }
    };

    private void doStartTarget() {
        // With no targetName, or one without a dot, the screen just finishes; otherwise it sets
        // the login flag and opens the safe box with "permission" true.
        if (TextUtils.isEmpty(mTargetClassName) || !mTargetClassName.contains(".")) {
            doFinish();
        } else {
            LockSafeBoxConstant.saveLoginFlag(getActivity());
            Intent intent = new Intent(getActivity(), SafeBoxActivity.class);
            intent.putExtra("permission", true);
            // Finishes first, then starts the safe box.
            doFinish();
            BackpressedUtil.startActivity(intent);
        }
    }

    private void doFinish() {
        if (!mReuqestResult) {
            BackpressedUtil.finishActivityNotStartMain(getActivity());
        } else {
            finish();
        }
    }
}
