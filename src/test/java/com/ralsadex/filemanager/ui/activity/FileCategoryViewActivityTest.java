/*
 * Robolectric tests of the category list screen, each reached from the launcher's category grid.
 * Every test writes its files under the storage root before opening the screen, so the listing
 * already sees them. The open helpers wait for the 8-tile grid, click the tile whose label matches
 * the given string resource, and build the FileCategoryViewActivity that click started. The tests
 * cover paging, the apps list with uninstall, switching category, sort with select and delete,
 * rename, moving through the main screen's storage tab, share with detail, and search.
 */
package com.ralsadex.filemanager.ui.activity;

import static com.ralsadex.filemanager.CategoryHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileCategoryViewActivityTest {

    /**
     * Starts a fresh main screen; tests that must set up packages or keep the main screen first
     * call the two-argument form.
     */
    private static FileCategoryViewActivity open(int category) throws Exception {
        return open(startMain(), category);
    }

    /**
     * Category is a string resource id; the tile is found by its displayed label, so the label
     * must match the grid text exactly.
     */
    private static FileCategoryViewActivity open(MainActivity main, int category) throws Exception {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_category);
        waitFor(() -> grid.getChildCount() == 8);
        row(grid, main.getString(category)).performClick();
        FileCategoryViewActivity activity = next(main, FileCategoryViewActivity.class);
        idle();
        return activity;
    }

    /**
     * Every category shown here lists its entries in rv_files.
     */
    private static RecyclerView list(FileCategoryViewActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.rv_files);
    }

    /** A category lists its files 50 at a time; the next page comes on scrolling. */
    @Test
    public void documentsComePageByPage() throws Exception {
        // Sixty documents: more than one 50-item page, so a second load is needed to reach them
        // all.
        for (int i = 0; i < 60; i++) {
            file("Documents/doc" + i + ".txt", 10);
        }
        // A music file that the documents category must not count; the exact totals of 50 and 60
        // would fail if it were included.
        file("Music/song.mp3", 10);
        RecyclerView list = list(open(R.string.category_document));
        // The first page holds 50 of the 60 documents.
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        // Scrolling to position 25 of the first page is expected to trigger loading the remaining
        // 10.
        list.scrollToPosition(25);
        waitFor(() -> list.getAdapter().getItemCount() == 60);
    }

    /** Apps lists the installed apps with their sizes; uninstall asks the system. */
    @Test
    public void appsListAndUninstall() throws Exception {
        // The main screen starts before the packages are added, so the apps list only reads them
        // when its category opens.
        MainActivity main = startMain();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.versionName = "2.0";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        notes.applicationInfo.publicSourceDir = file("notes.apk", 10).getPath();
        PackageStats stats = new PackageStats(notes.packageName);
        // A code size of 3 MB; the wait below accepts either of the two formats for 3 MB.
        stats.codeSize = 3 * 1024 * 1024;
        shadowOf(pm).addPackage(notes, stats);
        PackageInfo memo = new PackageInfo();
        memo.packageName = "com.example.memo";
        memo.applicationInfo = new ApplicationInfo();
        memo.applicationInfo.packageName = memo.packageName;
        memo.applicationInfo.nonLocalizedLabel = "Memo";
        memo.applicationInfo.publicSourceDir = file("memo.apk", 10).getPath();
        shadowOf(pm).addPackage(memo, new PackageStats(memo.packageName));
        // Registers the app's own package with empty stats alongside the two example apps.
        PackageInfo self = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        shadowOf(pm).addPackage(self, new PackageStats(self.packageName));

        FileCategoryViewActivity activity = open(main, R.string.category_app);
        RecyclerView list = list(activity);
        // Waits for the size text, which arrives after the names; Notes has versionName 2.0, shown
        // as "V2.0", while Memo has none.
        waitFor(() -> texts(list).contains("3.00 MB") || texts(list).contains("3.0 MB"));
        assertTrue(texts(list).toString(), texts(list).contains("V2.0"));
        assertTrue(texts(list).contains("Memo"));

        row(list, "Notes").findViewById(R.id.ll_category_root).performLongClick();
        idle();
        activity.findViewById(R.id.ll_apps_uninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
        idle();
        // Sending the uninstall intent alone must not drop the row; Notes stays until the package
        // is really removed.
        assertTrue(texts(list).contains("Notes"));
        // Removes the package from the package manager, then broadcasts ACTION_PACKAGE_REMOVED for
        // it, after which the row is expected to be gone.
        shadowOf(pm).removePackage("com.example.notes");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        idle();
        assertFalse(texts(list).contains("Notes"));
    }

    /** The title's drop-down switches to another category in the same screen. */
    @Test
    public void dropDownSwitchesCategory() throws Exception {
        file("Music/song.mp3", 10);
        file("Movies/clip.mp4", 10);
        FileCategoryViewActivity activity = open(R.string.category_music);
        RecyclerView list = list(activity);
        waitFor(() -> texts(list).contains("song.mp3"));
        // Clicking the title opens the category drop-down, whose grid is rv_pop.
        activity.findViewById(R.id.ll_category_title).performClick();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_pop);
        // Draws the screen repeatedly so the drop-down's animation runs and its grid lays out rows
        // before one is clicked.
        frames(activity);
        row(grid, activity.getString(R.string.category_video)).performClick();
        frames(activity);
        waitFor(() -> texts(list).contains("clip.mp4"));
        assertEquals(activity.getString(R.string.category_video),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    /** Sort by size, select from the menu, then delete with its dialog. */
    @Test
    public void sortSelectAndDelete() throws Exception {
        File small = file("Download/small.zip", 10);
        File big = file("Download/big.zip", 5000);
        // Makes small.zip 10 s newer than big.zip so the two orders differ. The first wait expects
        // small.zip first, and after sorting by size big.zip (5000 bytes against 10) comes first.
        small.setLastModified(big.lastModified() + 10000);
        FileCategoryViewActivity activity = open(R.string.category_download);
        RecyclerView list = list(activity);
        waitFor(() -> list.getChildCount() == 2 && texts(list.getChildAt(0)).contains("small.zip"));
        // Menu row 1 opens the sort popup, whose list is rv_sort.
        menu(activity, 1);
        RecyclerView sort = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.rv_sort);
        frames(activity);
        row(sort, activity.getString(R.string.sort_size)).findViewById(R.id.list_item_category_root).performClick();
        waitFor(() -> list.getChildCount() == 2 && texts(list.getChildAt(0)).contains("big.zip"));

        activity.findViewById(R.id.btn_action_more).performClick();
        menu(activity, 3);
        // After menu row 3, a plain click (not a long click) is expected to select the row.
        row(list, "big.zip").findViewById(R.id.ll_category_root).performClick();
        idle();
        assertEquals("1 selected", ((TextView) activity.findViewById(R.id.tv_counts_of_selected_files)).getText().toString());
        activity.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for both the file removal and the adapter dropping to the one remaining item.
        waitFor(() -> !big.exists() && list.getAdapter().getItemCount() == 1);
        assertTrue(small.exists());
    }

    /** Rename refuses a name that exists, then renames. */
    @Test
    public void renameFromTheFileBar() throws Exception {
        file("Download/a.zip", 10);
        file("Download/b.zip", 10);
        FileCategoryViewActivity activity = open(R.string.category_download);
        RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, "a.zip").findViewById(R.id.ll_category_root).performLongClick();
        idle();
        activity.findViewById(R.id.ll_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_rename).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText("b.zip");
        // Renaming to b.zip, which already exists, must leave the dialog open with the "already
        // existed" error text.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(activity.getString(R.string.the_name_has_already_existed),
                ((TextView) dialog.findViewById(R.id.error)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_text)).setText("c.zip");
        // A free name is accepted; the file on disk and the list row are then both checked.
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertTrue(new File(root(), "Download/c.zip").exists());
        assertTrue(texts(list).contains("c.zip"));
    }

    /** Move hands the files to the storage tab, which moves them where it is. */
    @Test
    public void moveThroughTheStorageTab() throws Exception {
        // A subdirectory is used so the file visibly leaves Music/Old when moved to the storage
        // root.
        File song = file("Music/Old/song.mp3", 10);
        MainActivity main = startMain();
        FileCategoryViewActivity activity = open(main, R.string.category_music);
        RecyclerView list = list(activity);
        waitFor(() -> list.getChildCount() == 1);
        row(list, "song.mp3").findViewById(R.id.ll_category_root).performLongClick();
        idle();
        activity.findViewById(R.id.ll_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_move).performClick();
        idle();
        // Move hands off to MainActivity; the next started intent from the application is expected
        // to target it.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The main screen shows its cancel-or-confirm bar once it holds files to move.
        waitFor(() -> main.findViewById(R.id.ll_file_operation_cancel_or_confirm).getVisibility() == View.VISIBLE);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView storage = (RecyclerView) main.findViewById(R.id.file_list_recyclerview);
        // The storage tab first shows a single row, which is clicked to open it; more than one row
        // then means its contents are listed.
        waitFor(() -> storage.getChildCount() == 1);
        storage.getChildAt(0).performClick();
        waitFor(() -> storage.getChildCount() > 1);
        main.findViewById(R.id.tv_move_or_copy).performClick();
        waitFor(() -> !song.exists());
        // The moved file must be at the storage root with its 10 bytes: 10 / 10 = 1.
        assertEquals(1, new File(root(), "song.mp3").length() / 10);
    }

    /** Share sends the file; detail shows its name and location. */
    @Test
    public void shareAndDetail() throws Exception {
        file("Documents/report.pdf", 10);
        FileCategoryViewActivity activity = open(R.string.category_document);
        RecyclerView list = list(activity);
        waitFor(() -> list.getChildCount() == 1);
        View report = row(list, "report.pdf").findViewById(R.id.ll_category_root);
        report.performLongClick();
        idle();
        activity.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // If the started intent is a chooser, the ACTION_SEND intent is inside EXTRA_INTENT;
        // otherwise the started intent itself is checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, (send == null ? chooser : send).getAction());

        // Selects the row again before opening the more popup for detail.
        report.performLongClick();
        idle();
        activity.findViewById(R.id.ll_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_detail).performClick();
        idle();
        View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Draws frames so the detail dialog's views are laid out and visible before their texts
        // are read.
        frames(activity);
        assertTrue(texts(detail).toString(), texts(detail).contains("report.pdf"));
    }

    /** Search within a category; no match says so. */
    @Test
    public void searchWithinCategory() throws Exception {
        file("Music/alpha song.mp3", 10);
        file("Music/beta.mp3", 10);
        FileCategoryViewActivity activity = open(R.string.category_music);
        RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        menu(activity, 0);
        EditText search = (EditText) activity.findViewById(R.id.et_search_text);
        search.setText("alpha");
        // Only "alpha song.mp3" contains "alpha", so one of the two items remains.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        search.setText("zzz");
        waitFor(() -> activity.findViewById(R.id.rl_no_category_file_search).isShown());
        // Back leaves search, and the full list of 2 must come back.
        activity.onBackPressed();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }
}
