/*
 * A text view that counts its number up from zero to a target over one second, or sets it at once.
 * setAnimationText stores the target and either formats it directly or starts a chain of callbacks
 * posted about every 16 ms. Each update computes progress from the elapsed time, sets the text,
 * and reposts itself until the progress reaches 1 or stop is called.
 */
package com.ralsadex.filemanager.ui.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProgressTextView extends TextView implements Animatable {

    protected int mAnimDuration = 1000;
    protected float mAnimProgress;
    private long mNumber;
    private long mStartTime;
    private boolean mRunning = false;
    private IFormatListener mListener;

    public ProgressTextView(Context context) {
        super(context);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setAnimationText(long number, boolean anim) {
        mNumber = number;
        if (anim) {
            start();
        } else {
            if (mListener != null) {
                setText(mListener.format(mNumber));
            } else {
                setText("" + mNumber);
            }
        }
    }

    public void setFormatListener(IFormatListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        resetAnimation();
        scheduleSelf(mUpdater, 16);
    }

    @Override
    public void stop() {
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    public void scheduleSelf(Runnable what, long when) {
        mRunning = true;
        postDelayed(what, when);
    }

    private void resetAnimation() {
        mStartTime = SystemClock.uptimeMillis();
        mAnimProgress = 0f;
    }

    private final Runnable mUpdater = new Runnable() {

        @Override
        public void run() {
            update();
        }
    };

    private void update(){
        long curTime = SystemClock.uptimeMillis();
        // Progress is elapsed time over duration, capped at 1. With a target of 500, 250 ms in
        // gives 0.25 and the text 125.
        mAnimProgress = Math.min(1f, (curTime - mStartTime) * 1.00f / mAnimDuration);
        if (mAnimProgress == 1f) {
            mRunning = false;
        }
        // After stop, mRunning is false, so no new update is posted, but the update already
        // pending still sets its text.
        if (isRunning()) {
            scheduleSelf(mUpdater, 16);
        }
        resetText();
    }

    private void resetText() {
        String text;
        if (mListener != null) {
            // With a formatter the value is truncated by the cast; without one it is rounded.
            text = mListener.format((long) (mAnimProgress * mNumber));
        } else {
            text = "" + Math.round(mAnimProgress * mNumber);
        }
        setText(text);
    }

    public interface IFormatListener {
        String format(long number);
    }
}
