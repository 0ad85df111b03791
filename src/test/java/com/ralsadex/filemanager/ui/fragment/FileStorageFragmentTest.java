/*
 * Tests the storage tab end to end from the main screen. Each test empties the event bus's subject
 * map, seeds Docs/a.txt and Docs/Sub/b.txt, builds MainActivity and moves the pager to page 1. It
 * then works the file list by clicking or long-clicking rows found by their text. Row lookups
 * re-measure and re-lay out the list on each poll until a child with the text appears. Dialogs,
 * the "more" popup, started intents and toasts are reached through Robolectric's shadows. The
 * cases cover browsing, opening, new folder, selection, copy/move/rename/delete, details, share, a
 * hand-over from another page, search, the root's refusal, and SD card writes through a granted
 * documents tree.
 */
package com.ralsadex.filemanager.ui.fragment;

import static com.ralsadex.filemanager.CategoryHost.file;
import static com.ralsadex.filemanager.CategoryHost.root;
import static com.ralsadex.filemanager.CategoryHost.texts;
import static com.ralsadex.filemanager.CategoryHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.filemanager.CategoryHost;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.logic.model.events.StoragePageAndOtherPageFileOperationAction;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.filemanager.utils.TimeUtil;
import com.ralsadex.filemanager.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.ShadowToast;

import host.storage.ExternalStorageProviderStandIn;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.Collections;

/**
 * The storage tab's jobs, driven from the main screen on files made on the emulated storage.
 */
@RunWith(RobolectricTestRunner.class)
public class FileStorageFragmentTest {
    /**
     * Kept so finish() can run the activity down through pause, stop and destroy after every test.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;
    /**
     * Looked up only after the pager is on page 1; every row helper searches this list.
     */
    private RecyclerView mList;

    /**
     * The order matters: the bus is emptied and the files exist before the activity is built, so
     * its first load already sees Docs.
     */
    @Before
    public void start() throws Exception {
        // Screens that earlier tests left open still listen on the bus: this test starts without them.
        Field subjects = RxBusHelper.class.getDeclaredField("mSubjects");
        // Allows get() to read the field whatever its declared access.
        subjects.setAccessible(true);
        ((Map<?, ?>) subjects.get(RxBusHelper.get())).clear();
        CategoryHost.prepare();
        file("Docs/a.txt", 5);
        file("Docs/Sub/b.txt", 3);
        // setup() runs the activity through create, start, resume and visible, so the pager and
        // list exist when they are looked up below.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        ((ViewPager) mActivity.findViewById(R.id.view_pager)).setCurrentItem(1);
        mList = (RecyclerView) mActivity.findViewById(R.id.file_list_recyclerview);
    }

    /**
     * Opens the internal volume, then Docs. Waiting for "Sub" ensures Docs' listing is on screen
     * before a test acts on its rows.
     */
    private void openDocs() throws Exception {
        click(mActivity.getString(R.string.sdcard_type_internal));
        click("Docs");
        waitRow("Sub");
    }

    @After
    public void finish() {
        // Destroys the activity so it does not stay alive into the next test.
        mController.pause().stop().destroy();
    }

    private View row(final String text) throws Exception {
        waitRow(text);
        return CategoryHost.row(mList, text);
    }

    private void waitRow(final String text) throws Exception {
        waitFor(() -> {
            // RecyclerView creates its child views only during layout, so each poll lays the list
            // out at a fixed 1080×1600 before scanning it. Rows that would fall below that height
            // are never found.
            mList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            mList.layout(0, 0, 1080, 1600);
            for (int i = 0; i < mList.getChildCount(); i++) {
                // Matches any text in a row, not only the file name; for example, "2 items" also
                // finds the Docs row.
                if (texts(mList.getChildAt(i)).contains(text)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * idle() runs the work queued by the click before the next step looks at the screen. select()
     * does the same after a long click, which starts selection.
     */
    private void click(String text) throws Exception {
        row(text).performClick();
        CategoryHost.idle();
    }

    private void select(String text) throws Exception {
        row(text).performLongClick();
        CategoryHost.idle();
    }

    /**
     * Reads the selection bar's counter, for example "1 selected".
     */
    private String selectedCount() {
        return ((TextView) mActivity.findViewById(R.id.tv_counts_of_selected_files)).getText().toString();
    }

    /** Types a name into the open name dialog and confirms it. */
    private Dialog enterName(String name) {
        // The latest dialog is the name dialog the menu or popup just opened. It is returned so a
        // caller can check that a refused name left it showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText(name);
        dialog.findViewById(R.id.btn_ok).performClick();
        CategoryHost.idle();
        return dialog;
    }

    /** Opens the file bar's "more" popup and taps one of its rows. */
    private void more(int rowId) {
        // The popup's rows are not in the activity's view tree, so they are reached through the
        // application shadow's latest popup window.
        mActivity.findViewById(R.id.ll_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(rowId).performClick();
        CategoryHost.idle();
    }

    @Test
    public void browsesVolumesFoldersAndBreadcrumbs() throws Exception {
        click(mActivity.getString(R.string.sdcard_type_internal));
        // Docs holds a.txt and Sub, hence "2 items".
        assertTrue(waitText("Docs", "2 items"));
        click("Docs");
        assertTrue(waitText("a.txt", "5 B"));
        click("Sub");
        row("b.txt");
        RecyclerView crumbs = (RecyclerView) mActivity.findViewById(R.id.file_navigation_recyclerview);
        // Inside Docs/Sub the breadcrumb bar holds 3 entries; tapping position 1 must bring back
        // Docs' listing with a.txt.
        assertEquals(3, crumbs.getAdapter().getItemCount());
        crumbs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root).performClick();
        row("a.txt");
        // Back from Docs returns to the volume's top listing, and the top-level view returns to
        // the volume list.
        mActivity.onBackPressed();
        row("Docs");
        mActivity.findViewById(R.id.top_level_dir_file_navigation_view).performClick();
        row(mActivity.getString(R.string.sdcard_type_internal));
    }

    /**
     * Always returns true once waitFor returns, so it can sit inside assertTrue; an absent text
     * has to fail inside waitFor itself.
     */
    private boolean waitText(final String name, final String text) throws Exception {
        waitFor(() -> texts(row(name)).contains(text));
        return true;
    }

    @Test
    public void tapOpensFileWithItsMimeType() throws Exception {
        openDocs();
        click("a.txt");
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The type comes from the .txt file, and the data URI's path must equal the file's real
        // path.
        assertEquals("text/plain", intent.getType());
        assertEquals(new File(root(), "Docs/a.txt").getPath(), intent.getData().getPath());
    }

    @Test
    public void newFolderRefusesAnExistingName() throws Exception {
        openDocs();
        // Options menu item 3 opens the new-folder name dialog, as the folder it makes on disk
        // shows.
        CategoryHost.menu(mActivity, 3);
        enterName("New");
        assertTrue(new File(root(), "Docs/New").isDirectory());
        row("New");
        CategoryHost.menu(mActivity, 3);
        // Sub already exists in Docs, so the dialog must stay open with the already-existed error.
        Dialog dialog = enterName("Sub");
        assertTrue(dialog.isShowing());
        assertEquals(mActivity.getString(R.string.the_name_has_already_existed),
                ((TextView) dialog.findViewById(R.id.error)).getText().toString());
    }

    @Test
    public void selectsOneAllAndCancels() throws Exception {
        openDocs();
        select("a.txt");
        assertEquals("1 selected", selectedCount());
        mActivity.findViewById(R.id.iv_select_all_files).performClick();
        CategoryHost.idle();
        // Select-all counts both of Docs' entries, a.txt and Sub.
        assertEquals("2 selected", selectedCount());
        mActivity.findViewById(R.id.iv_file_select_cancel).performClick();
        CategoryHost.idle();
        assertEquals(View.GONE, mActivity.findViewById(R.id.rl_select_file).getVisibility());
        // After cancel hides the bar, menu item 4 brings the counter back at "0 selected", so
        // cancelling cleared the earlier selection.
        CategoryHost.menu(mActivity, 4);
        assertEquals("0 selected", selectedCount());
    }

    @Test
    public void copiesMovesRenamesAndDeletes() throws Exception {
        openDocs();
        select("a.txt");
        // Copy picks its target by opening Sub and confirming with the move/copy button. The copy
        // must appear in Sub while a.txt stays in Docs.
        more(R.id.ll_copy);
        click("Sub");
        mActivity.findViewById(R.id.tv_move_or_copy).performClick();
        row("a.txt");
        waitFor(() -> new File(root(), "Docs/Sub/a.txt").exists());
        assertTrue(new File(root(), "Docs/a.txt").exists());

        select("b.txt");
        // b.txt is selected inside Sub. Going back to Docs and confirming moves it there, so it
        // exists in Docs and no longer in Sub.
        more(R.id.ll_move);
        mActivity.onBackPressed();
        row("Sub");
        mActivity.findViewById(R.id.tv_move_or_copy).performClick();
        waitFor(() -> new File(root(), "Docs/b.txt").exists() && !new File(root(), "Docs/Sub/b.txt").exists());

        select("b.txt");
        more(R.id.ll_rename);
        // a.txt is taken in Docs, so the rename is refused and the same dialog, still showing,
        // then takes c.txt.
        Dialog dialog = enterName("a.txt");
        assertTrue(dialog.isShowing());
        enterName("c.txt");
        row("c.txt");
        assertTrue(new File(root(), "Docs/c.txt").exists());

        select("c.txt");
        mActivity.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is polled on disk because it completes after the dialog's button returns.
        waitFor(() -> !new File(root(), "Docs/c.txt").exists());
    }

    @Test
    public void showsDetailsAndShares() throws Exception {
        openDocs();
        select("a.txt");
        more(R.id.ll_detail);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("a.txt"));
        // A folder's row in the media provider gives its name, location, time and item count.
        File sub = new File(root(), "Docs/Sub");
        select("Sub");
        more(R.id.ll_detail);
        View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Lays the detail dialog out at a fixed size before its texts are read.
        detail.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        detail.layout(0, 0, 1080, 1920);
        // The expected time drops the milliseconds: a lastModified of 1234567 ms becomes 1234000
        // before formatting. The item count is 1, for b.txt.
        assertTrue(texts(detail).containsAll(Arrays.asList("Sub",
                sub.getPath(), TimeUtil.getYMDHM(sub.lastModified() / 1000 * 1000), FileUtil.getDirContainItemsText(1))));
        select("a.txt");
        mActivity.findViewById(R.id.ll_share).performClick();
        // Share starts a chooser whose EXTRA_INTENT carries the ACTION_SEND intent.
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void copiesWhatAnotherPageHandsOver() throws Exception {
        ((ViewPager) mActivity.findViewById(R.id.view_pager)).setCurrentItem(0);
        // Plays another page: the pager is put on page 0 and an action listing Docs/Sub/b.txt is
        // posted under the key the storage page listens on.
        StoragePageAndOtherPageFileOperationAction action =
                new StoragePageAndOtherPageFileOperationAction("action_other_page_notify_storage_operation");
        action.setmOperationList(Collections.singletonList(
                FileUtil.getFileSelfInfo(new File(root(), "Docs/Sub/b.txt"), false, false)));
        RxBusHelper.get().post("action_other_page_notify_storage_operation", action);
        CategoryHost.idle();
        // The hand-over switches the pager back to the storage page, page 1.
        assertEquals(1, ((ViewPager) mActivity.findViewById(R.id.view_pager)).getCurrentItem());
        openDocs();
        // Confirming inside Docs copies b.txt there, and the source in Sub must remain.
        mActivity.findViewById(R.id.tv_move_or_copy).performClick();
        waitFor(() -> new File(root(), "Docs/b.txt").exists());
        assertTrue(new File(root(), "Docs/Sub/b.txt").exists());
    }

    @Test
    public void searchesTheCurrentFolder() throws Exception {
        openDocs();
        // Options menu item 0 brings up the search field. A query is submitted with the search IME
        // action, and "zzz" matches nothing in Docs, so the no-result view shows.
        CategoryHost.menu(mActivity, 0);
        EditText search = (EditText) mActivity.findViewById(R.id.et_search_text);
        search.setText("b");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        row("b.txt");
        search.setText("zzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> mActivity.findViewById(R.id.rl_no_category_file_search).isShown());
    }

    @Test
    public void rootRefusesNewFolder() throws Exception {
        click(mActivity.getString(R.string.sdcard_type_internal));
        // The top-level view leaves the volume for the root listing, where making a folder must be
        // refused with a toast.
        mActivity.findViewById(R.id.top_level_dir_file_navigation_view).performClick();
        CategoryHost.menu(mActivity, 3);
        assertEquals(mActivity.getString(R.string.root_directory_can_not_be_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdCardAsksForAccessThenMakesRenamesAndDeletes() throws Exception {
        // The card folder is made next to root() and registered as a removable, mounted volume.
        File sd = new File(root().getParentFile(), "sdcard1");
        new File(sd, "Sub").mkdirs();
        assertTrue(new File(sd, "Sub/a.txt").createNewFile() && new File(sd, "Sub/b.txt").createNewFile());
        shadowOf(mActivity.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "sd", sd, "SD", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        ExternalStorageProviderStandIn.serve("1234-5678", sd);
        ProviderInfo info = new ProviderInfo();
        info.authority = ExternalStorageProviderStandIn.AUTHORITY;
        info.exported = info.grantUriPermissions = true;
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(ExternalStorageProviderStandIn.class).create(info);
        // Gives ACTION_OPEN_DOCUMENT_TREE an activity to resolve to, so the app's request for a
        // tree grant can be started.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.documentsui";
        picker.activityInfo.name = "Picker";
        shadowOf(mActivity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), picker);

        CategoryHost.menu(mActivity, 2);
        click(mActivity.getString(R.string.sdcard_type_sdcard));
        CategoryHost.menu(mActivity, 3);
        // Making a folder on the card first needs a confirm dialog's positive button, after which
        // the app asks for a tree through ACTION_OPEN_DOCUMENT_TREE.
        enterName("New");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CategoryHost.idle();
        ShadowActivity.IntentForResult request = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        // A tree that is no volume's is not taken for the card; the folder waits for a grant.
        shadowOf(mActivity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.providers.downloads.documents/tree/downloads")));
        CategoryHost.idle();
        // The wrong tree was returned, so nothing may be made on the card yet.
        assertFalse(new File(sd, "New").exists());
        CategoryHost.menu(mActivity, 3);
        enterName("New");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CategoryHost.idle();
        request = shadowOf(mActivity).getNextStartedActivityForResult();
        shadowOf(mActivity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://" + ExternalStorageProviderStandIn.AUTHORITY + "/tree/1234-5678%3A")));
        row("New");
        assertTrue(new File(sd, "New").isDirectory());

        // In a folder on the card, the granted tree is walked through the documents provider.
        click("Sub");
        select("a.txt");
        more(R.id.ll_rename);
        enterName("c.txt");
        row("c.txt");
        assertTrue(new File(sd, "Sub/c.txt").exists() && !new File(sd, "Sub/a.txt").exists());
        select("b.txt");
        mActivity.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits both for the file to leave the disk and for its row to leave the list.
        waitFor(() -> !new File(sd, "Sub/b.txt").exists() && !texts(mList).contains("b.txt"));
    }
}
