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
    private File camera1;
    private File backupCamera;

    @Before
    public void setUp() throws Exception {
        camera1 = file("DCIM/Camera/one.png", 0);
        file("DCIM/Camera/two.png", 0);
        file("Pictures/Shots/shot.png", 0);
        backupCamera = file("Backup/Camera/old.png", 0);
    }

    private static FileCategoryImageViewActivity open() throws Exception {
        MainActivity main = startMain();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_category);
        waitFor(() -> grid.getChildCount() == 8);
        row(grid, main.getString(R.string.category_image)).performClick();
        FileCategoryImageViewActivity activity = next(main, FileCategoryImageViewActivity.class);
        idle();
        return activity;
    }

    private static RecyclerView albums(FileCategoryImageViewActivity activity) throws Exception {
        ((ViewPager) activity.findViewById(R.id.view_pager_images)).setCurrentItem(1);
        RecyclerView albums = (RecyclerView) activity.findViewById(R.id.rv_images_albums);
        waitFor(() -> albums.getChildCount() == 3);
        return albums;
    }

    /** Job 5: the All tab's grid, the Albums tab with counts, and an album's own screen. */
    @Test
    public void allImagesAlbumsAndOneAlbum() throws Exception {
        FileCategoryImageViewActivity activity = open();
        RecyclerView all = (RecyclerView) activity.findViewById(R.id.rv_images_all);
        waitFor(() -> all.getAdapter().getItemCount() == 4);
        RecyclerView albums = albums(activity);
        List<String> shots = texts(row(albums, "Shots"));
        assertEquals("1", shots.get(1));

        row(albums, "Shots").findViewById(R.id.rl_bucket_root).performClick();
        FileCategoryImagesActivity album = next(activity, FileCategoryImagesActivity.class);
        RecyclerView images = (RecyclerView) album.findViewById(R.id.rv_images_all);
        waitFor(() -> images.getAdapter().getItemCount() == 1);
        assertEquals("Shots", ((TextView) album.findViewById(R.id.tv_title)).getText().toString());

        // Job 6: search within the album.
        menu(album, 0);
        EditText search = (EditText) album.findViewById(R.id.et_search_text);
        RecyclerView found = (RecyclerView) album.findViewById(R.id.rv_images_search);
        search.setText("sho");
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        search.setText("one");
        waitFor(() -> album.findViewById(R.id.rl_no_category_file_search).isShown());
    }

    /** Job 5: deleting an album deletes its images, not those of another album of that name. */
    @Test
    public void deleteAlbumKeepsItsNamesake() throws Exception {
        FileCategoryImageViewActivity activity = open();
        RecyclerView albums = albums(activity);
        View camera = null;
        for (int i = 0; i < albums.getChildCount(); i++) {
            if (texts(albums.getChildAt(i)).contains("Camera") && texts(albums.getChildAt(i)).contains("2")) {
                camera = albums.getChildAt(i);
            }
        }
        camera.findViewById(R.id.rl_bucket_root).performLongClick();
        idle();
        ((View) albums.getParent().getParent()).findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !camera1.exists());
        assertFalse(new File(root(), "DCIM/Camera/two.png").exists());
        assertTrue(backupCamera.exists());
    }
}
