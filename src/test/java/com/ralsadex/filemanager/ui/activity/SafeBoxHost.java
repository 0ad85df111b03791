package com.ralsadex.filemanager.ui.activity;

import static com.ralsadex.filemanager.CategoryHost.*;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.ralsadex.filemanager.R;
import com.ralsadex.view.LockPatternView;

/** Steps of the safe box tests: open it from the category tab, draw on a pattern view. */
public class SafeBoxHost {

    /** Taps the safe box on the category tab and returns the lock screen it opens. */
    public static <T extends Activity> T openSafeBox(MainActivity main, Class<T> lockScreen) throws Exception {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_category);
        waitFor(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).get(0).equals(main.getString(R.string.category_safebox))) {
                grid.getChildAt(i).performClick();
            }
        }
        return next(main, lockScreen);
    }

    /** Draws a pattern through the dots 0..8 (row * 3 + column) with one stroke. */
    public static void draw(Activity screen, int... dots) {
        LockPatternView view = (LockPatternView) screen.findViewById(R.id.gesturepwd_unlock_lockview);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = (dots[i] % 3 + 0.5f) * view.getWidth() / 3, y = (dots[i] / 3 + 0.5f) * view.getHeight() / 3;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    public static String header(Activity screen) {
        return texts(screen.findViewById(R.id.gesturepwd_unlock_text)).get(0);
    }
}
