/*
 * Verifies a drawn gesture pattern before the safe box is opened, and blocks input for 30 seconds
 * after five counted failures. onCreate reads the intent extras and attaches
 * mChooseNewLockPatternListener to the pattern view. Each finished pattern reaches
 * onPatternDetected, which either records RESULT_OK and calls doStartTarget, or counts the failure
 * and schedules mClearPatternRunnable or attemptLockout. The back key, the back button and
 * doStartTarget all close the screen through doFinish. The failure counter, mHandler and
 * mCountdownTimer are shared between the listener and the lockout runnable.
 */
package com.ralsadex.filemanager.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.AnalyticsParams;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.mvp.BaseActivity;
import com.ralsadex.pattern.LockSafeBoxConstant;
import com.ralsadex.view.LockPatternUtils;
import com.ralsadex.view.LockPatternView;

import java.util.List;

/**
 * 验证手势密码。进入安全保险箱界面前需要验证。
 */
public class UnlockGesturePasswordActivity extends BaseActivity {

    /**
     * Single Toast reused by showToast, so a new message replaces the text of the toast on screen
     * instead of queueing another one.
     */
    private Toast mToast;
    // 定义控件信息
    private LockPatternView mLockPatternView;
    private TextView mHeadTextView;
    private Animation mShakeAnim;
    private RelativeLayout mIvBack;

    private String mTargetClassName;
    private boolean mRequestLockState;
    /**
     * Counts wrong patterns of at least four cells since the last lockout; reaching 5 triggers
     * attemptLockout, and the countdown's onFinish resets it to 0.
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0;

    private CountDownTimer mCountdownTimer = null;
    private Handler mHandler = new Handler();

    /**
     * When true, doFinish closes with plain finish(), so a result set on success goes back to the
     * caller; when false it closes through BackpressedUtil.
     */
    private boolean mReuqestResult = false;

    /**
     * Posted on the pattern view one second after a wrong pattern below the lockout limit, so the
     * red pattern stays visible briefly before the view is cleared and the prompt restored.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
            resetTips();
        }
    };

    private void showToast(CharSequence message) {
        if (null == mToast) {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesturepassword_unlock);
        // targetName is only checked in doStartTarget for being non-empty and containing a dot; it
        // does not choose which class is started.
        mTargetClassName = getIntent().getStringExtra("targetName");
        mRequestLockState = getIntent().getBooleanExtra("requestLockState", false);
        mReuqestResult = getIntent().getBooleanExtra("requestResult", false);
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        mIvBack = (RelativeLayout) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 取消登录标识
                LockSafeBoxConstant.clearLoginFlag(getActivity());
                doFinish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending lockout and stops the countdown, so neither one touches the views of a
        // destroyed activity.
        mHandler.removeCallbacks(attemptLockout);
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back clears the login flag and closes the same way as the back button; the event is
        // consumed, so super does not handle it as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 取消登录标识
            LockSafeBoxConstant.clearLoginFlag(getActivity());
            doFinish();
            handled = true;
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Restores the intro prompt and normal colour after red failure text; mClearPatternRunnable
     * calls it.
     */
    private void resetTips() {
        mHeadTextView.setText(getString(R.string.lockpattern_recording_intro_header));
        mHeadTextView.setTextColor(ContextCompat.getColor(getActivity() , R.color.text_color));
    }

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            // A new drawing cancels a pending clear; otherwise the one-second runnable from the
            // last failure would wipe the pattern being drawn.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        private void patternInProgress() {
            mHeadTextView.setText(getString(R.string.lockpattern_recording_inprogress));
            mHeadTextView.setTextColor(ContextCompat.getColor(getActivity()
                    , R.color.text_color));
        }

        //绘制手势
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null) {
                return;
            }

            // On a correct pattern, RESULT_OK is stored for a caller waiting on a result, and the
            // login flag is saved when requestLockState was set, all before doStartTarget closes
            // the screen.
            if (LockPatternUtils.getInstance().checkPattern(pattern)) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                setResult(Activity.RESULT_OK);
                if (mRequestLockState) {
                    LockSafeBoxConstant.saveLoginFlag(getActivity());
                }
                doStartTarget();
                getTracker().send(AnalyticsParams.mTrackerSafeBoxLockPatternSuccess);//统计:保险箱手势解锁成功次数
            } else {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Only patterns of four or more cells count as attempts, and the header shows 5
                // minus the count: the third counted failure reads 2 retries. Shorter patterns
                // show the too-short message and leave the counter unchanged.
                if (pattern.size() >= 4) {
                    mFailedPatternAttemptsSinceLastTimeout++;
                    int retry = 5
                            - mFailedPatternAttemptsSinceLastTimeout;
                    String message = getString(R.string.retry_times, retry);
                    mHeadTextView.setText(message);
                    mHeadTextView.setTextColor(Color.RED);
                    mHeadTextView.startAnimation(mShakeAnim);
                } else {
                    mHeadTextView.setText(getString(R.string.lockpattern_recording_incorrect_too_short));
                    mHeadTextView.setTextColor(Color.RED);
                    mHeadTextView.startAnimation(mShakeAnim);
                }

                // At five counted failures the view is disabled at once and attemptLockout runs
                // after one second, so the wrong pattern stays on screen until then; below five,
                // only the clear is scheduled.
                if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
                    mLockPatternView.setEnabled(false);
                    mHandler.postDelayed(attemptLockout, 1000);
                } else {
                    mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
                }
                getTracker().send(AnalyticsParams.mTrackerSafeBoxLockPatternFail);//统计:保险箱手势解锁失败次数
            }
            // Sent for every non-null pattern, in addition to the success or failure event.
            getTracker().send(AnalyticsParams.mTrackerSafeBoxLockPatternInput);//统计:保险箱手势解锁时输入次数
        }

    };

    Runnable attemptLockout = new Runnable() {
        @Override
        public void run() {
            mLockPatternView.clearPattern();
            mLockPatternView.setEnabled(false);
            // Runs for 30001 ms and ticks every 1000 ms; the view stays disabled the whole time
            // while the header counts down.
            mCountdownTimer = new CountDownTimer(30001L,
                    1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: 30001 ms left gives 30 - 1 = 29 seconds. Anything under 2000 ms
                    // gives 0 or less, so the last tick shows the draw prompt in white instead of
                    // a count.
                    int secondsCountdown = (int) (millisUntilFinished / 1000) - 1;
                    if (secondsCountdown > 0) {
                        mHeadTextView.setText(secondsCountdown + " 秒" + "后重试");
                    } else {
                        mHeadTextView.setText(R.string.draw_gesture);
                        mHeadTextView.setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onFinish() {
                    // This is the only place the view is enabled again and the counter reset, so
                    // another five counted failures are needed for the next lockout.
                    mLockPatternView.setEnabled(true);
                    mFailedPatternAttemptsSinceLastTimeout = 0;
                }
            }.start();

        }
    };

    /**
     * An empty or dot-free targetName just closes the screen. Otherwise the login flag is saved
     * and SafeBoxActivity is started with the permission extra set to true. The current screen is
     * finished before the start call.
     */
    private void doStartTarget() {
        if (TextUtils.isEmpty(mTargetClassName)) {
            doFinish();
        } else {
            if (!mTargetClassName.contains(".")) {
                doFinish();
            } else {
                LockSafeBoxConstant.saveLoginFlag(getActivity());
                Intent intent = new Intent(getActivity(), SafeBoxActivity.class);
                intent.putExtra("permission", true);
                doFinish();
                // 启动保险箱activity
                BackpressedUtil.startActivity(intent);

            }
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
