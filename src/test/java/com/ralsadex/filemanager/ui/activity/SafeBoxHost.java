package com.ralsadex.filemanager.ui.activity;

import static com.ralsadex.filemanager.CategoryHost.*;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.safebox.SafeBoxHelper;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.view.LockPatternUtils;
import com.ralsadex.view.LockPatternView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Steps of the safe box tests: files, the lock screens, the safe box's pages. */
public class SafeBoxHost {

    /** A file whose bytes all differ from their neighbours', so any slip shows. */
    public static File data(String path) throws Exception {
        File f = file(path, 0);
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7 + i / 256);
        }
        Files.write(f.toPath(), bytes);
        return f;
    }

    public static boolean sameBytes(File f, byte[] bytes) throws Exception {
        return f.exists() && Arrays.equals(bytes, Files.readAllBytes(f.toPath()));
    }

    /** Hides a file through the safe box's own add job and waits until it left its folder. */
    public static void hide(File f) throws Exception {
        SafeBoxHelper.getInstance().addToSafeBox(FileUtil.getFileSelfInfo(f, true, false));
        waitFor(() -> !f.exists());
    }

    /** Taps the safe box on the category tab and returns the lock screen it opens. */
    public static <T extends Activity> T openSafeBox(MainActivity main, Class<T> lockScreen) throws Exception {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_category);
        waitFor(() -> grid.getChildCount() == 8);
        row(grid, main.getString(R.string.category_safebox)).performClick();
        return next(main, lockScreen);
    }

    /** With the pattern 0-1-2-5 saved, opens the safe box and draws it. */
    public static SafeBoxActivity enter(MainActivity main) throws Exception {
        LockPatternUtils.getInstance().saveLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0),
                LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2)));
        UnlockGesturePasswordActivity unlock = openSafeBox(main, UnlockGesturePasswordActivity.class);
        draw(unlock, 0, 1, 2, 5);
        SafeBoxActivity box = next(unlock, SafeBoxActivity.class);
        idle();
        return box;
    }

    /** The view of one of the safe box's pages. */
    public static View page(SafeBoxActivity box, Class<? extends Fragment> type) {
        for (Fragment f : box.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Shows the safe box's page (0 all, 1 images, 2 documents, 3 videos) by its tab. */
    public static void tab(SafeBoxActivity box, int position) {
        ((TabLayout) box.findViewById(R.id.tabs)).getTabAt(position).select();
        idle();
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
