/*
 * Draws a storage-usage pie that starts at the top and runs clockwise: one coloured slice per
 * category, a light grey slice for the rest of the circle, a white disc over the middle that
 * leaves a ring, and the total percentage as text in the centre. setPercent stores the values and
 * calls start, which resets the clock, sets mRunning and posts mUpdater. Each update recomputes
 * mAnimProgress from elapsed time, reposts itself until progress reaches 1, and invalidates, so
 * onDraw grows the slices up to the animated angle. Once mRunning is false, onDraw draws the full
 * slices and the exact percentage.
 */
package com.ralsadex.filemanager.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.filemanager.utils.ToolsUtil;

public class RingView extends View implements Animatable {

    private int width;

    private int height;

    /**
     * Wall-clock time in milliseconds when the current animation began; set by resetAnimation and
     * read by update.
     */
    private long mStartTime;

    /**
     * Set by scheduleSelf and cleared when update sees full progress or when stop is called;
     * onDraw chooses its animated or final branch from it.
     */
    private boolean mRunning = false;

    /**
     * Shown as a rounded number followed by a percent sign, so it is on a 0 to 100 scale; no text
     * is drawn when it is zero or less.
     */
    private float mUsedPercentOfTotal;

    /**
     * One fraction of the full circle per category, drawn in order; each index also picks a row of
     * categoryColor, so the array must not be longer than categoryColor.
     */
    private float[] mUsedPercentOfCategory;

    // The duration of the animation, in milliseconds
    protected int mAnimDuration = 1000;

    // The animation progress percentage
    protected float mAnimProgress;

    /**
     * RGB triples indexed by category; the last row also colours the unused remainder of the ring.
     */
    private final int[][] categoryColor = new int[][] {
            {64, 166, 251},
            {2, 192, 204},
            {63, 203, 44},
            {251, 161, 3},
            {254, 126, 77},
            {186, 186, 186},
            {220, 220, 220},
    };

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the references as given and restarts the animation from zero, so each call replays the
     * sweep.
     */
    public void setPercent(float percentOfTotal, float[] percentOfCategory) {
        this.mUsedPercentOfTotal = percentOfTotal;
        this.mUsedPercentOfCategory = percentOfCategory;
        start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.width = this.getWidth();
        this.height = this.getHeight();

        float ovalCenterX = width / 2;
        float ovalCenterY = height / 2;
        float r = width / 2;
        float left = 0;
        float top = 0;
        float right = width;
        float bottom = height;
        RectF oval = new RectF(left, top, right, bottom);

        Paint arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        // -90 degrees is the top of the oval, because drawArc measures angles clockwise from the
        // positive x axis.
        float startAngle = -90;
        // Angle reached by the animation so far, measured from the same origin as startAngle
        float totalPercent = Math.round(100 * mAnimProgress * 3.6f) - 90;

        // Example: at progress 0.5 the animated front is round(180) - 90 = 90 degrees, so the
        // slices stop at the bottom of the circle.
        if (mUsedPercentOfCategory != null && mUsedPercentOfCategory.length > 0) {
            for (int i = 0; i < mUsedPercentOfCategory.length; i++) {
                float degreeOffset;
                // Example: a fraction of 0.25 gives 90 degrees, which becomes (9000 + 1) / 100 =
                // 90.01.
                float sweepAngle = 360 * mUsedPercentOfCategory[i];
                // Round to hundredths of a degree and add a small margin
                degreeOffset = (Math.round(sweepAngle * 100) + 1) / 100f;
                arcPaint.setARGB(255, categoryColor[i][0], categoryColor[i][1], categoryColor[i][2]);
                // Limits the slice to the room left before the animated front, or before 270 when
                // stopped, and never lets it go below zero; with the front at 90 and startAngle
                // -90, a 270.01 slice is cut to 180.
                sweepAngle = Math.max(0, Math.min(degreeOffset,
                        (isRunning() ? totalPercent : 270) - startAngle));
                // Stops the running sum of slices from passing 270, the top again, so the slices
                // never wrap past one full turn.
                sweepAngle = Math.min(270 - startAngle, sweepAngle);
                if (isRunning()) {
                    if (totalPercent > startAngle) {
                        canvas.drawArc(oval, startAngle, sweepAngle, true, arcPaint);
                    }
                } else {// stop
                    totalPercent = Math.round(359.99999046325684);
                    if (totalPercent >= startAngle) {
                        canvas.drawArc(oval, startAngle, sweepAngle, true, arcPaint);
                    }
                }
                // The next slice begins where this one ended, so the slices sit end to end.
                startAngle += sweepAngle;
            }
        }
        // Unused
        arcPaint.setARGB(255, categoryColor[6][0], categoryColor[6][1], categoryColor[6][2]);
        // The grey slice fills from the last drawn edge back to the top; while animating, it also
        // covers the part the categories have not yet reached.
        canvas.drawArc(oval, startAngle, 270 - startAngle, true, arcPaint);
        arcPaint.setColor(Color.WHITE);
        // Drawn after the slices so that the 26dp white disc hides their centres and leaves a
        // ring.
        canvas.drawCircle(ovalCenterX, ovalCenterY, ToolsUtil.dip2px(getContext(), 26),
                arcPaint);

        // Draw the percentage in the center of capacity ring
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#FF464545"));
        paint.setTextSize(ToolsUtil.sp2px(getContext(), 14));
        paint.setTextAlign(Paint.Align.CENTER); // center

        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        // Centres the text vertically in a box whose side is the view width: with width 200, text
        // height 40 and fm.bottom 10, the baseline is 200 - 80 - 10 = 110.
        float textPosY = 2 * r - ((2 * r - textHeight) / 2) - fm.bottom;
        if (mUsedPercentOfTotal > 0) {
            // isRunning is animation, stop is real percentage
            if (isRunning()) {
                // While animating, the label counts up with progress; a total of 40 at progress
                // 0.5 shows 20%.
                canvas.drawText(
                        String.valueOf(Math.round(mUsedPercentOfTotal * mAnimProgress)) + "%", r,
                        textPosY, paint);
            } else {
                canvas.drawText(String.valueOf(Math.round(mUsedPercentOfTotal)) + "%", r,
                        textPosY, paint);
            }
        }
    }

    @Override
    public void start() {
        resetAnimation();
        // The first frame runs 16 ms later; later frames are rescheduled by update.
        scheduleSelf(mUpdater, 16);
        this.postInvalidate();
    }

    @Override
    public void stop() {
        // Only clears the flag; an mUpdater that is already posted still runs once, but update
        // reposts only while running.
        mRunning = false;
        this.postInvalidate();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Schedule the next frame.
     */
    public void scheduleSelf(Runnable runnable, long when) {
        // Marks the animation as running before posting, so onDraw takes the animated branch from
        // the first frame.
        mRunning = true;
        this.postDelayed(runnable, when);
    }

    private void resetAnimation() {
        mStartTime = System.currentTimeMillis();
        mAnimProgress = 0f;
    }

    /**
     * Animate the ring sector.
     */
    private void update() {
        // Get current progress percentage
        long curTime = System.currentTimeMillis();
        // Progress is elapsed time over mAnimDuration, clamped to 1; 500 ms after start with a
        // 1000 ms duration gives 0.5.
        mAnimProgress = Math.min(1f,
                (float)(curTime - mStartTime) / mAnimDuration);
        if (mAnimProgress == 1f) {
            // If animation finished, stop it.
            mRunning = false;
        }
        if (isRunning()) {
            // Frames after the first are spaced 160 ms apart.
            scheduleSelf(mUpdater, 16 * 10);
        }
        // Also runs on the final frame, so the stopped branch redraws the full slices and the
        // exact percentage.
        this.postInvalidate();
    }

    // Runnable to update progress percentage in ring sector
    private final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

}
