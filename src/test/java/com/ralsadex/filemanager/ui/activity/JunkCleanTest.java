/*
 * Runs the junk cleaner on Robolectric. Each test writes files on the emulated storage, fires the
 * category menu's analyze event through analyze, and follows every activity the app starts with
 * open, which checks the activity's class, builds it and keeps its controller. setUp clears state
 * that earlier tests left in the app's statics, installs com.whatsapp and builds a MainActivity to
 * receive the event. ScanGate, registered with JunkManager, holds the background scan or clean
 * thread at a callback so that a test can cancel, hide or press Back while that work still runs.
 */
package com.ralsadex.filemanager.ui.activity;

import static com.ralsadex.filemanager.CategoryHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralsadex.filemanager.R;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkModel;
import com.ralsadex.filemanager.common.GlobalConstants;
import com.ralsadex.filemanager.data.bizz.JunkCommonCallback;
import com.ralsadex.filemanager.data.bizz.JunkManager;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.logic.model.events.MenuClickedAction;
import com.ralsadex.filemanager.ui.adapter.MyExpandableListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The junk cleaner's screens, from "Analyze junk" in the category tab's menu to the complete
 * screen, on files made on the emulated storage.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    /**
     * Controllers of every screen built here, oldest first, so that tearDown can destroy them in
     * reverse.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Main screens and scans of earlier tests in this JVM live on in the app's statics: the
        // menu's bus tag and the junk manager start clean.
        Field bus = RxBusHelper.class.getDeclaredField("mSubjects");
        bus.setAccessible(true);
        ((Map<?, ?>) bus.get(RxBusHelper.get())).remove("action_menu_in_category_clicked");
        JunkManager.getInstance().stopScan();
        GlobalConstants.getInstance().setJunkCompleteExsit(false);
        prepare();
        // The package and the process set up in analyzeCheckCleanAndProtect share the name
        // com.whatsapp and uid 10100, so the two name the same app.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.whatsapp";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.sourceDir = "/data/app/com.whatsapp/base.apk";
        app.applicationInfo.uid = 10100;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        // Built before any analyze call, because analyze only posts the event and then reads the
        // dialog that this screen's subscriber shows.
        mScreens.add(Robolectric.buildActivity(MainActivity.class).setup());
        idle();
    }

    @After
    public void tearDown() {
        // Reverse order destroys the later screens before the main screen that started them.
        for (int i = mScreens.size() - 1; i >= 0; i--) {
            mScreens.get(i).destroy();
        }
    }

    /** The scan-complete dialog, the groups and checks of the detail screen, the clean. */
    @Test
    public void analyzeCheckCleanAndProtect() throws Exception {
        // 1000 bytes of app cache plus 3000 of leftover make 4000 bytes, shown as 3.91KB (4000 /
        // 1024 = 3.906); the 11 MB video is left out of that total and appears, unchecked, in
        // group 6.
        File cache = file("Android/data/com.whatsapp/cache/img.bin", 1000);
        File leftover = file("Android/data/com.gone.app/files/data.bin", 3000);
        File big = file("Movies/big.mp4", 11 * 1024 * 1024);
        // A cached-importance process under uid 10100; group 5 of the detail list then shows
        // com.whatsapp.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.whatsapp", 30, new String[]{"com.whatsapp"});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        process.uid = 10100;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(process));
        analyze();
        open(CleanJunkScanCompleteActivity.class);
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(texts(end.getWindow().getDecorView()).contains("Junk found: 3.91KB"));
        end.findViewById(R.id.btn_analyze_end_clean).performClick();
        JunkDetailActivity detail = open(JunkDetailActivity.class);
        assertEquals("3.91 KB", cleanSize(detail, R.id.tv_total_clean_size, R.id.tv_total_clean_size_unit));
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.sticky_observable_expandable_listView);
        MyExpandableListAdapter adapter = (MyExpandableListAdapter) list.getExpandableListAdapter();
        // Per the checks below, group 0 is the app cache, group 1 the leftovers and group 6 the
        // large files.
        assertEquals(7, adapter.getGroupCount());
        // On screen, the header pinned at the top names the first group and its size.
        frames(detail);
        // The pinned header is a private field, read by reflection; frames runs first so that it
        // is laid out, which the width check needs.
        Field pinned = list.getClass().getDeclaredField("mHeaderView");
        pinned.setAccessible(true);
        View header = (View) pinned.get(list);
        assertEquals("App cache", ((TextView) header.findViewById(R.id.groupName)).getText().toString());
        assertTrue(header.findViewById(R.id.groupName).getWidth() > 0 && header.findViewById(R.id.groupSize).getWidth() > 0);
        assertTrue(texts(adapter.getChildView(5, 0, true, null, list)).contains("com.whatsapp"));
        assertTrue(texts(adapter.getChildView(6, 0, true, null, list)).contains(big.getPath()));
        // The user opens the app's cache folders and unchecks its one, unchecks the leftover, then
        // checks the large files group.
        adapter.getChildView(0, 0, true, null, list).findViewById(R.id.junk_child_relative).performClick();
        // The view is fetched again after the click above opens the app's folder list, to reach
        // its first folder.
        ViewGroup folders = (ViewGroup) adapter.getChildView(0, 0, true, null, list).findViewById(R.id.child_list_layout);
        folders.getChildAt(0).findViewById(R.id.checkbox_child).performClick();
        // Unchecking the 1000-byte cache folder leaves the 3000-byte leftover: 3000 / 1024 = 2.93
        // KB.
        assertEquals("2.93 KB", cleanSize(detail, R.id.tv_total_clean_size, R.id.tv_total_clean_size_unit));
        assertTrue(texts(adapter.getChildView(1, 0, true, null, list)).contains("com.gone.app"));
        adapter.getChildView(1, 0, true, null, list).findViewById(R.id.checkbox_child).performClick();
        // With the leftover unchecked as well, nothing is checked, so the total reads 0 B.
        assertEquals("0 B", cleanSize(detail, R.id.tv_total_clean_size, R.id.tv_total_clean_size_unit));
        adapter.getGroupView(6, false, null, list).findViewById(R.id.checkbox_group).performClick();
        // Checking the large files group adds the 11 * 1024 * 1024 byte video, exactly 11.00 MB.
        assertEquals("11.00 MB", cleanSize(detail, R.id.tv_total_clean_size, R.id.tv_total_clean_size_unit));

        detail.findViewById(R.id.btn_clean).performClick();
        CleanJunkAnimActivity anim = open(CleanJunkAnimActivity.class);
        // The animation screen finishes itself when the clean ends; waitFor runs the main looper
        // meanwhile.
        waitFor(anim::isFinishing);
        CleanJunkCompleteActivity complete = open(CleanJunkCompleteActivity.class);
        assertEquals("11.00 MB", cleanSize(complete, R.id.tv_clean_size, R.id.tv_clean_unit));
        // Only checked items are deleted: the unchecked cache file and leftover remain, while the
        // video is gone.
        assertTrue(cache.exists());
        assertFalse(big.exists());
        assertTrue(leftover.exists());
        complete.findViewById(R.id.btn_protect_new).performClick();
        assertEquals(FileCategoryImageViewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Cancel stops the analysis; hide lets it run on to its end. */
    @Test
    public void cancelOrHideTheAnalysis() throws Exception {
        // 200 leftover folders of 30 bytes each make 6000 bytes, which the hidden run reports as
        // 5.86KB (6000 / 1024 = 5.859).
        for (int i = 0; i < 200; i++) {
            file("Android/data/com.gone" + i + "/files/f.bin", 30);
        }
        // The scan is held at its first report, as one over a large storage runs on, until the
        // user has cancelled.
        ScanGate gate = new ScanGate();
        JunkManager.getInstance().register(gate);
        AlertDialog dialog = analyze();
        assertTrue(dialog.isShowing());
        // Once reached counts down, the scan thread is blocked in onScanNewDir, so the cancel
        // lands while the analysis is still running.
        assertTrue(gate.reached.await(10, TimeUnit.SECONDS));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Released only after the cancel; the 2 s sleep and idle let the scan thread run on, and
        // whatever it then posts must leave the dialog closed and start no screen.
        gate.release.countDown();
        Thread.sleep(2000);
        idle();
        // Unregistered before the second analyze, so that the hidden run is not held.
        JunkManager.getInstance().unregister(gate);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The positive button hides the dialog, but the analysis still runs to its end and opens
        // the complete screen.
        analyze().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        open(CleanJunkScanCompleteActivity.class);
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(texts(end.getWindow().getDecorView()).contains("Junk found: 5.86KB"));
        end.dismiss();
    }

    /** Back on the clean animation leaves the junk cleaner: the complete screen does not open. */
    @Test
    public void backLeavesTheClean() throws Exception {
        file("Movies/big.mp4", 11 * 1024 * 1024);
        analyze();
        open(CleanJunkScanCompleteActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_analyze_end_clean).performClick();
        JunkDetailActivity detail = open(JunkDetailActivity.class);
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.sticky_observable_expandable_listView);
        ((MyExpandableListAdapter) list.getExpandableListAdapter()).getGroupView(6, false, null, list)
                .findViewById(R.id.checkbox_group).performClick();
        // The clean's end is held, ahead of the animation screen's listener, until Back is pressed.
        ScanGate held = new ScanGate();
        JunkManager.getInstance().register(held);
        detail.findViewById(R.id.btn_clean).performClick();
        open(CleanJunkAnimActivity.class).onBackPressed();
        // Whether the clean thread reaches the gate before or after Back, it is released only
        // after Back, so its end is reported to a screen already left.
        assertTrue(held.reached.await(10, TimeUnit.SECONDS));
        held.release.countDown();
        Thread.sleep(2000);
        idle();
        JunkManager.getInstance().unregister(held);
        // Drains every started intent; none of them may be the complete screen.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(CleanJunkCompleteActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** Holds the scan's or the clean's thread at its first report until released. */
    private static class ScanGate extends JunkCommonCallback {
        /**
         * reached tells the test that the worker is held, and release lets the worker go; both
         * count only once, so once released, later callbacks pass straight through.
         */
        final CountDownLatch reached = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);

        private void hold() {
            reached.countDown();
            try {
                // The 10 s cap lets the worker go on its own if a test fails before releasing it.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so that the worker's own code still sees it.
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void onScanNewDir(String curDir) {
            hold();
        }

        @Override
        public void onScanEnd(boolean isFinished, List<JunkModel> dataList, long size, long checkedSize, long time) {
            hold();
        }

        @Override
        public void onCleanEnd(long cleanedSize) {
            hold();
        }
    }

    /** A clean of the large files alone: the SDK has nothing checked, and the clean still ends. */
    @Test
    public void cleanOnlyLargeFiles() throws Exception {
        File leftover = file("Android/data/com.gone.app/files/data.bin", 3000);
        File big = file("Movies/big.mp4", 11 * 1024 * 1024);
        analyze();
        open(CleanJunkScanCompleteActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_analyze_end_clean).performClick();
        JunkDetailActivity detail = open(JunkDetailActivity.class);
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.sticky_observable_expandable_listView);
        MyExpandableListAdapter adapter = (MyExpandableListAdapter) list.getExpandableListAdapter();
        // The leftovers group starts checked, as the first test's 3.91KB total shows, so this
        // click unchecks it; with no cache file written, only the large files stay checked.
        adapter.getGroupView(1, false, null, list).findViewById(R.id.checkbox_group).performClick();
        adapter.getGroupView(6, false, null, list).findViewById(R.id.checkbox_group).performClick();
        detail.findViewById(R.id.btn_clean).performClick();
        open(CleanJunkAnimActivity.class);
        CleanJunkCompleteActivity complete = open(CleanJunkCompleteActivity.class);
        // Only the 11 MB video was deleted, shown as 11.00 MB, while the unchecked leftover
        // remains.
        assertEquals("11.00 MB", cleanSize(complete, R.id.tv_clean_size, R.id.tv_clean_unit));
        assertFalse(big.exists());
        assertTrue(leftover.exists());
    }

    /** With nothing found, the complete screen says so. */
    @Test
    public void nothingFound() throws Exception {
        // No file is written and no clean is pressed: the complete screen must follow the detail
        // screen on its own.
        analyze();
        open(CleanJunkScanCompleteActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_analyze_end_clean).performClick();
        open(JunkDetailActivity.class);
        CleanJunkCompleteActivity complete = open(CleanJunkCompleteActivity.class);
        assertTrue(texts(complete.getWindow().getDecorView()).contains(complete.getString(R.string.junk_no_junk)));
    }

    /** Taps "Analyze junk" in the category tab's menu and returns the analysis dialog. */
    private static AlertDialog analyze() {
        MenuClickedAction action = new MenuClickedAction("action_menu_in_category_clicked");
        // The event carries the menu row's position; idling the main looper lets the subscriber
        // show the dialog before it is read.
        action.setClickPosition(1);
        RxBusHelper.get().post("action_menu_in_category_clicked", action);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The progress bar tells the analysis dialog apart from any other dialog shown.
        assertNotNull(dialog.findViewById(R.id.pb_analyze));
        return dialog;
    }

    /** Waits for the next screen the app starts, checks its class and shows it. */
    private <T extends Activity> T open(Class<T> type) throws Exception {
        // peek leaves the intent queued, so the get on the next line takes the same intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume; the controller is kept so that
        // tearDown destroys it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        mScreens.add(screen);
        idle();
        return screen.get();
    }

    private static String cleanSize(Activity activity, int size, int unit) {
        // Joins the size and unit views with a space, for example "3.91" and "KB" give "3.91 KB".
        return ((TextView) activity.findViewById(size)).getText() + " " + ((TextView) activity.findViewById(unit)).getText();
    }
}
