/*
 * Robolectric tests of the image category screen, driven as a user would drive it. Before each
 * test, setUp writes four PNGs into three directories, two of which are named Camera. The open
 * helper reaches the screen through the launcher's category grid, and the albums helper switches
 * to the album list and waits for it to fill. The tests then check the All grid, the album counts,
 * one album's own screen and search, the selection bar, deleting a search result, and that
 * deleting an album removes only files in its own directory.
 */
package com.ralsadex.filemanager.ui.activity;

import static com.ralsadex.filemanager.CategoryHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.filemanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileCategoryImageViewActivityTest {
    /**
     * Kept so deleteAlbumKeepsItsNamesake can check that DCIM/Camera/one.png goes when the
     * two-image Camera album is deleted.
     */
    private File camera1;
    /**
     * An image in a second directory also named Camera; it must survive that deletion, which shows
     * albums are told apart by directory rather than by name.
     */
    private File backupCamera;

    /**
     * Runs before each test, so the files exist before startMain loads the counts; the size 0 is
     * ignored because file() writes a real 200x200 PNG for any .png path.
     */
    @Before
    public void setUp() throws Exception {
        camera1 = file("DCIM/Camera/one.png", 0);
        file("DCIM/Camera/two.png", 0);
        file("Pictures/Shots/shot.png", 0);
        backupCamera = file("Backup/Camera/old.png", 0);
    }

    /**
     * Starts the launcher screen and waits for the category grid to lay out its 8 tiles. It then
     * clicks the image tile found by its label, builds the activity that click started, and runs
     * the main queue so that loading begins.
     */
    private static FileCategoryImageViewActivity open() throws Exception {
        MainActivity main = startMain();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_category);
        waitFor(() -> grid.getChildCount() == 8);
        row(grid, main.getString(R.string.category_image)).performClick();
        FileCategoryImageViewActivity activity = next(main, FileCategoryImageViewActivity.class);
        idle();
        return activity;
    }

    /**
     * Page 1 of the view pager is the Albums tab. Three rows are awaited because setUp fills three
     * directories: DCIM/Camera, Pictures/Shots and Backup/Camera.
     */
    private static RecyclerView albums(FileCategoryImageViewActivity activity) throws Exception {
        ((ViewPager) activity.findViewById(R.id.view_pager_images)).setCurrentItem(1);
        RecyclerView albums = (RecyclerView) activity.findViewById(R.id.rv_images_albums);
        waitFor(() -> albums.getChildCount() == 3);
        return albums;
    }

    /** The All tab's grid, the Albums tab with counts, and an album's own screen. */
    @Test
    public void allImagesAlbumsAndOneAlbum() throws Exception {
        FileCategoryImageViewActivity activity = open();
        RecyclerView all = (RecyclerView) activity.findViewById(R.id.rv_images_all);
        // Four items: every PNG from setUp, across all three directories.
        waitFor(() -> all.getAdapter().getItemCount() == 4);
        RecyclerView albums = albums(activity);
        List<String> shots = texts(row(albums, "Shots"));
        // The second visible text of the Shots row is its count; Pictures/Shots holds only
        // shot.png.
        assertEquals("1", shots.get(1));

        row(albums, "Shots").findViewById(R.id.rl_bucket_root).performClick();
        FileCategoryImagesActivity album = next(activity, FileCategoryImagesActivity.class);
        RecyclerView images = (RecyclerView) album.findViewById(R.id.rv_images_all);
        waitFor(() -> images.getAdapter().getItemCount() == 1);
        assertEquals("Shots", ((TextView) album.findViewById(R.id.tv_title)).getText().toString());

        // Search within the album.
        menu(album, 0);
        EditText search = (EditText) album.findViewById(R.id.et_search_text);
        RecyclerView found = (RecyclerView) album.findViewById(R.id.rv_images_search);
        // "sho" matches shot.png, the album's only image, so one result row is expected.
        search.setText("sho");
        waitFor(() -> found.getChildCount() == 1);
        found.getChildAt(0).findViewById(R.id.ll_category_root).performLongClick();
        idle();
        assertEquals("1 selected", ((TextView) album.findViewById(R.id.tv_counts_of_selected_files)).getText().toString());
        // Back here is expected to end selection mode and show the app bar again, leaving the
        // album screen open.
        album.onBackPressed();
        assertTrue(album.findViewById(R.id.app_bar).isShown());
        // one.png lives in DCIM/Camera, not in Shots, so searching this album for it must show the
        // no-result view.
        search.setText("one");
        waitFor(() -> album.findViewById(R.id.rl_no_category_file_search).isShown());
    }

    /** On images: the selection bar counts the page's selection, selects all, cancels. */
    @Test
    public void selectionBarActsOnThePageShown() throws Exception {
        FileCategoryImageViewActivity activity = open();
        RecyclerView all = (RecyclerView) activity.findViewById(R.id.rv_images_all);
        waitFor(() -> all.getChildCount() == 4);
        // A long click starts selection with one item; select-all then counts every image on the
        // All page, which is 4.
        all.getChildAt(0).findViewById(R.id.ll_category_root).performLongClick();
        idle();
        TextView count = (TextView) activity.findViewById(R.id.tv_counts_of_selected_files);
        assertEquals("1 selected", count.getText().toString());
        activity.findViewById(R.id.iv_select_all_files).performClick();
        idle();
        assertEquals("4 selected", count.getText().toString());
        activity.onBackPressed();
        idle();
        assertTrue(activity.findViewById(R.id.app_bar).isShown());
        // Leaving selection by back must not close the activity.
        assertFalse(activity.isFinishing());
    }

    /** Search the images; select a result and delete it from the search list's bar. */
    @Test
    public void searchImagesAndDeleteAResult() throws Exception {
        FileCategoryImageViewActivity activity = open();
        menu(activity, 0);
        RecyclerView found = (RecyclerView) activity.findViewById(R.id.rv_files);
        ((EditText) activity.findViewById(R.id.et_search_text)).setText("shot");
        waitFor(() -> found.getChildCount() == 1);
        row(found, "shot.png").findViewById(R.id.ll_category_root).performLongClick();
        idle();
        assertEquals("1 selected", ((TextView) activity.findViewById(R.id.tv_counts_of_selected_files)).getText().toString());
        // The search list sits three parents below a view whose second child holds the ll_delete
        // button, so this walk depends on that layout nesting.
        View screen = (View) found.getParent().getParent().getParent();
        ((android.view.ViewGroup) screen).getChildAt(1).findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !new File(root(), "Pictures/Shots/shot.png").exists());
        waitFor(() -> ((View) found.getParent()).findViewById(R.id.rl_no_category_file).isShown());
    }

    /** Deleting an album deletes its images, not those of another album of that name. */
    @Test
    public void deleteAlbumKeepsItsNamesake() throws Exception {
        FileCategoryImageViewActivity activity = open();
        RecyclerView albums = albums(activity);
        View camera = null;
        for (int i = 0; i < albums.getChildCount(); i++) {
            // Both Camera albums show "Camera". The count "2" picks DCIM/Camera (one.png and
            // two.png) over Backup/Camera, which has one image.
            if (texts(albums.getChildAt(i)).contains("Camera") && texts(albums.getChildAt(i)).contains("2")) {
                camera = albums.getChildAt(i);
            }
        }
        camera.findViewById(R.id.rl_bucket_root).performLongClick();
        idle();
        ((View) albums.getParent().getParent()).findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for background deletion of the chosen album's images; two.png is checked right
        // after because it shares the directory.
        waitFor(() -> !camera1.exists());
        assertFalse(new File(root(), "DCIM/Camera/two.png").exists());
        // Backup/Camera/old.png must still exist: same album name, different directory.
        assertTrue(backupCamera.exists());
    }
}
