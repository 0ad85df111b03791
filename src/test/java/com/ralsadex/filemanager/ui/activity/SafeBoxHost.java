package com.ralsadex.filemanager.ui.activity;

import static com.ralsadex.filemanager.CategoryHost.*;

import android.app.Activity;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.DBHelper;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.data.bizz.safebox.AlisConfigHelper;
import com.ralsadex.filemanager.data.bizz.safebox.SafeBoxHelper;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.pattern.LockSafeBoxConstant;
import com.ralsadex.view.LockPatternUtils;
import com.ralsadex.view.LockPatternView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Steps of the safe box tests: files, the lock screens, the safe box's pages. */
public class SafeBoxHost {

    /**
     * The host of {@link com.ralsadex.filemanager.CategoryHost#prepare}, with the app's statics
     * (bus subscribers, database session, alias list, login flag) set back as a new process has
     * them: the tests share one process, where a device starts a new one.
     */
    public static void prepareBox() throws Exception {
        prepare();
        Field subjects = RxBusHelper.class.getDeclaredField("mSubjects");
        subjects.setAccessible(true);
        ((Map<?, ?>) subjects.get(RxBusHelper.get())).clear();
        for (String name : new String[] {"daoMaster", "daoSession"}) {
            Field field = DBHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        DBHelper.init(RuntimeEnvironment.getApplication());
        clearAliases();
        LockSafeBoxConstant.clearLoginFlag(null);
    }

    /** Clears the app's data as the system's "clear data" does: database rows, preferences. */
    public static void clearAppData() throws Exception {
        DBHelper.getInstance().deleteAll(DBHelper.getInstance().queryAllSafeBoxFiles());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        clearAliases();
    }

    private static void clearAliases() throws Exception {
        Field items = AlisConfigHelper.class.getDeclaredField("sItems");
        items.setAccessible(true);
        ((List<?>) items.get(null)).clear();
    }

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

    /** Saves the pattern 0-1-2-5, as the create screen does. */
    public static void pattern() {
        LockPatternUtils.getInstance().saveLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0),
                LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2)));
    }

    /** Hides a file through the safe box's own add job and waits until the job has ended. */
    public static void hide(File f) throws Exception {
        pattern();
        SafeBoxHelper.getInstance().addToSafeBox(FileUtil.getFileSelfInfo(f, true, false));
        waitFor(() -> !f.exists());
        Thread.sleep(300);
        idle();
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
        pattern();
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

    /** Long-presses the file on the page to select it, then taps the page's button. */
    public static void act(View page, String name, int button) {
        row((RecyclerView) page.findViewById(R.id.rv_files), name).findViewById(R.id.ll_category_root).performLongClick();
        idle();
        page.findViewById(button).performClick();
        idle();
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
