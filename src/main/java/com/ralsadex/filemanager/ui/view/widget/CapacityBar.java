/*
 * Draws a bar with one colored segment per category, each sized by its share of a full value, over
 * a light grey background. Callers set the full value and the category values, then call start. A
 * java.util.Timer then grows each shown value every 50 ms and requests a redraw from its own
 * thread. onDraw reads the animated values while the timer exists and the final values once it is
 * cleared.
 */
package com.ralsadex.filemanager.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CapacityBar extends View {
    private static final int ANI_TOTAL_FRAMES = 20;
    private static final int ANI_PERIOD = 50;

    /**
     * init makes one category per color, so valid indices for setCategoryValue are 0 to 4.
     */
    private final int mCategoryColor[] = {0xff40a6fb, 0xff02c0cc, 0xff3fcb2c, 0xfffe7e4d, 0xff9a6bc7};

    private long mFullValue;
    private ArrayList<Category> categories = new ArrayList<>();
    private volatile Timer timer;

    public CapacityBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setFullValue(long fullValue) {
        mFullValue = fullValue;
    }

    public CapacityBar(Context context) {
        this(context, null);
    }

    public CapacityBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        for (int i = 0; i < mCategoryColor.length; i++) {
            Category category = new Category();
            category.rgb = mCategoryColor[i];
            categories.add(category);
        }
    }

    /**
     * Out-of-range indices are ignored and return false. No redraw is requested here.
     */
    public boolean setCategoryValue(int which, long value){
        Logger.i("CapacityBar: setCategoryValue " +
            " index = " + which +
            " value = " + value);
        boolean ret = false;
        if (which >= 0 && which < categories.size()){
            categories.get(which).value = value;
            ret = true;
        }
        return ret;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d;

        d = new ColorDrawable(0xffdcdcdc);
        int w = getWidth();
        int h = getHeight();
        Rect bounds = new Rect(0, 0, w, h);
        d.setBounds(bounds);
        d.draw(canvas);

        // A zero full value would divide by zero below, so only the background is drawn.
        if (mFullValue == 0){
            return;
        }
        int lastXpos = 0;
        for (Category category : categories) {
            // Segment width in pixels is the width times the value over the full value; for
            // example, 50 of 100 on a 200 px bar gives 100 px, placed right after the previous
            // segment. Segments that round to zero width are skipped.
            int currentPos = (int) (w * (timer == null ? category.value : category.tmpValue) / mFullValue);
            if (currentPos == 0){
                continue;
            }
            bounds.left = lastXpos;
            bounds.right = lastXpos + currentPos;

            d = new ColorDrawable(category.rgb);
            d.setBounds(bounds);
            d.draw(canvas);
            lastXpos += currentPos;
        }
    }

    private synchronized void stepAnimation(){
        if (timer == null){
            return;
        }
        Logger.i("CapacityBar:stepAnimation");
        int count = 0;

        for(Category category : categories){
            category.tmpValue += category.aniStep;
            // The timer stops only when every category has reached its final value in the same
            // tick. Each value is clamped so it never overshoots.
            if (category.tmpValue >= category.value){
                category.tmpValue = category.value;
                count++;
                if (count >= categories.size()){
                    timer.cancel();
                    timer = null;
                    Logger.i("CapacityBar:end Animation");
                    break;
                }
            }
        }

        postInvalidate();
    }

    public synchronized void start(boolean bAnimation){
        // A call to start while the timer is still running is ignored.
        if (timer != null)
            return;

        Logger.i("CapacityBar: start");
        for (Category category : categories){
            category.tmpValue = 0;
            // An animated step is one twentieth of the value, at least 1, so a value of 1000 grows
            // by 50 per 50 ms tick and completes in about one second. Without animation the step
            // is the whole value, so the first tick finishes.
            if (bAnimation)
                category.aniStep = Math.max(1, category.value / ANI_TOTAL_FRAMES);
            else
                category.aniStep = category.value;
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                stepAnimation();
            }
        }, 0, ANI_PERIOD);
    }

    private class Category{
        public long value;
        public int rgb;
        public volatile long tmpValue;
        public long aniStep;
    }
}
