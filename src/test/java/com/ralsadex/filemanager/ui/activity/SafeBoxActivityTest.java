package com.ralsadex.filemanager.ui.activity;

import static com.ralsadex.filemanager.CategoryHost.*;
import static com.ralsadex.filemanager.ui.activity.SafeBoxHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.DBHelper;
import com.ralsadex.filemanager.data.bizz.safebox.FileIdHelper;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxAllFragment;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxDocumentsFragment;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxImagesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SafeBoxActivityTest {

    @Before
    public void setUp() throws Exception {
        prepareBox();
    }

    /** Encrypt on the documents screen; the file leaves its folder for the safe box. */
    @Test
    public void encryptFromCategoryScreen() throws Exception {
        File doc = data("Documents/report.pdf");
        file("DCIM/a.png", 0);
        MainActivity main = startMain();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_category);
        waitFor(() -> grid.getChildCount() == 8);
        row(grid, main.getString(R.string.category_document)).performClick();
        FileCategoryViewActivity docs = next(main, FileCategoryViewActivity.class);
        RecyclerView list = (RecyclerView) docs.findViewById(R.id.rv_files);
        waitFor(() -> texts(list).contains("report.pdf"));
        row(list, "report.pdf").findViewById(R.id.ll_category_root).performLongClick();
        idle();
        docs.findViewById(R.id.ll_encrypt).performClick();
        // No pattern yet: the create screen asks for one, then the job goes on.
        CreateGesturePasswordActivity create = next(docs, CreateGesturePasswordActivity.class);
        draw(create, 0, 1, 2, 5);
        draw(create, 0, 1, 2, 5);
        shadowOf(docs).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), null);
        waitFor(() -> !doc.exists() && !texts(list).contains("report.pdf"));
        docs.finish();

        SafeBoxActivity box = enter(main);
        View all = page(box, SafeBoxAllFragment.class);
        waitFor(() -> texts(all).contains("report.pdf"));
        tab(box, 2);
        waitFor(() -> texts(page(box, SafeBoxDocumentsFragment.class)).contains("report.pdf"));
        tab(box, 1);
        assertFalse(texts(page(box, SafeBoxImagesFragment.class)).contains("report.pdf"));
    }

    /** Encrypt on the images screen; the picture shows in the safe box's Images tab. */
    @Test
    public void encryptFromImagesScreen() throws Exception {
        File shot = file("Pictures/shot.png", 0);
        pattern();
        MainActivity main = startMain();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_category);
        waitFor(() -> grid.getChildCount() == 8);
        row(grid, main.getString(R.string.category_image)).performClick();
        FileCategoryImageViewActivity images = next(main, FileCategoryImageViewActivity.class);
        RecyclerView all = (RecyclerView) images.findViewById(R.id.rv_images_all);
        waitFor(() -> all.getChildCount() == 1);
        all.getChildAt(0).findViewById(R.id.ll_category_root).performLongClick();
        idle();
        images.findViewById(R.id.ll_encrypt).performClick();
        waitFor(() -> !shot.exists());
        images.finish();

        SafeBoxActivity box = enter(main);
        tab(box, 1);
        RecyclerView hidden = (RecyclerView) page(box, SafeBoxImagesFragment.class).findViewById(R.id.rv_images_all);
        waitFor(() -> hidden.getAdapter() != null && hidden.getAdapter().getItemCount() == 1);
    }

    /** Inside the safe box a file opens and shares as its original, shows its details, and search finds it. */
    @Test
    public void openShareDetailAndSearch() throws Exception {
        File doc = data("Documents/report.pdf");
        byte[] original = Files.readAllBytes(doc.toPath());
        hide(doc);
        hide(data("Music/song.mp3"));
        SafeBoxActivity box = enter(startMain());
        View all = page(box, SafeBoxAllFragment.class);
        waitFor(() -> texts(all).contains("report.pdf") && texts(all).contains("song.mp3"));
        row((RecyclerView) all.findViewById(R.id.rv_files), "report.pdf").findViewById(R.id.ll_category_root).performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(sameBytes(new File(view.getData().getPath()), original));

        act(all, "report.pdf", R.id.ll_safebox_share);
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(sameBytes(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()), original));

        act(all, "report.pdf", R.id.ll_safebox_detail);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(doc.getPath()));

        menu(box, 0);
        ((EditText) box.findViewById(R.id.et_search_text)).setText("rep");
        RecyclerView found = (RecyclerView) box.findViewById(R.id.rv_files); // the screen's own list
        waitFor(() -> texts(found).contains("report.pdf") && !texts(found).contains("song.mp3"));
    }

    /** The next screen the app starts, waited for while the safe box prepares the file. */
    private static Intent started() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Decrypt puts the file back in its folder with its original bytes. */
    @Test
    public void decryptRestoresTheOriginal() throws Exception {
        File doc = data("Documents/report.pdf");
        byte[] original = Files.readAllBytes(doc.toPath());
        hide(doc);
        View all = page(enter(startMain()), SafeBoxAllFragment.class);
        waitFor(() -> texts(all).contains("report.pdf"));
        act(all, "report.pdf", R.id.ll_safebox_decrypt);
        waitFor(() -> sameBytes(doc, original) && !texts(all).contains("report.pdf"));
        assertEquals(0, DBHelper.getInstance().queryAllSafeBoxFiles().size());
    }

    /**
     * A decrypt that cannot make its plain copy keeps the file in the safe box and says so; one
     * that cannot write it back to its folder keeps its record and says so.
     */
    @Test
    public void failedDecryptKeepsTheEntry() throws Exception {
        File doc = data("Documents/report.pdf");
        hide(doc);
        // A stray file where the safe box's plain copies go, so none can be made.
        File stray = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), ".safebox");
        Files.write(stray.toPath(), new byte[1]);
        View all = page(enter(startMain()), SafeBoxAllFragment.class);
        waitFor(() -> texts(all).contains("report.pdf"));
        String failed = "report.pdf " + RuntimeEnvironment.getApplication().getString(R.string.safebox_operation_decrypt_failed);
        act(all, "report.pdf", R.id.ll_safebox_decrypt);
        // The job has ended once the selection bar is gone.
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()) && !all.findViewById(R.id.ll_safebox_decrypt).isShown());
        assertEquals(1, DBHelper.getInstance().queryAllSafeBoxFiles().size());
        assertEquals(2, new File(root(), ".mig_sys/.safe_box.mig").list().length);

        stray.delete();
        ShadowToast.reset();
        // A file where the original folder was, so the restored copy has nowhere to go.
        doc.getParentFile().delete();
        Files.write(doc.getParentFile().toPath(), new byte[1]);
        act(all, "report.pdf", R.id.ll_safebox_decrypt);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, DBHelper.getInstance().queryAllSafeBoxFiles().size());
    }

    /**
     * A file hidden again from the same path replaces the first, as its row does; and a path whose
     * id is just short enough to name the stored entry (but not its opened copy) comes back whole.
     */
    @Test
    public void samePathHiddenAgainReplacesItsEntry() throws Exception {
        String dir = root() + "/Documents/";
        File doc = data("Documents/" + "x".repeat(127 - dir.length() - 4) + ".pdf");
        assertEquals(254, FileIdHelper.generateId(doc.getPath()).length());
        hide(doc);
        Files.write(doc.toPath(), "second".getBytes());
        hide(doc);
        View all = page(enter(startMain()), SafeBoxAllFragment.class);
        waitFor(() -> texts(all).contains(doc.getName()));
        act(all, doc.getName(), R.id.ll_safebox_decrypt);
        waitFor(() -> sameBytes(doc, "second".getBytes()));
        assertArrayEquals(new String[] {"headers"}, new File(root(), ".mig_sys/.safe_box.mig").list());
    }

    /** Delete from the safe box removes the stored copy and its row, for good. */
    @Test
    public void deleteFromSafeBox() throws Exception {
        File doc = data("Documents/report.pdf");
        hide(doc);
        File box = new File(root(), ".mig_sys/.safe_box.mig");
        assertEquals(2, box.list().length);
        View all = page(enter(startMain()), SafeBoxAllFragment.class);
        waitFor(() -> texts(all).contains("report.pdf"));
        act(all, "report.pdf", R.id.ll_safebox_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !texts(all).contains("report.pdf"));
        assertArrayEquals(new String[] {"headers"}, box.list());
        assertEquals(0, new File(box, "headers").list().length);
        assertEquals(0, DBHelper.getInstance().queryAllSafeBoxFiles().size());
        assertFalse(doc.exists());
    }

    /** With the app's data cleared, the list comes back from the hidden folder. */
    @Test
    public void listRebuiltAfterDataCleared() throws Exception {
        // A path this long gets an alias in the box, kept in the box's alias list.
        File doc = data("Documents/" + "a folder with a long name ".repeat(5) + "/report.pdf");
        byte[] original = Files.readAllBytes(doc.toPath());
        hide(doc);
        assertTrue(String.join(" ", new File(root(), ".mig_sys/.safe_box.mig").list()).contains("safe_sys_"));
        clearAppData();
        View all = page(enter(startMain()), SafeBoxAllFragment.class);
        waitFor(() -> texts(all).contains("report.pdf"));
        act(all, "report.pdf", R.id.ll_safebox_decrypt);
        waitFor(() -> sameBytes(doc, original));
    }
}
