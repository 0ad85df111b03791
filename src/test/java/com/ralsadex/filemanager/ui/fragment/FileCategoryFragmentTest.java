/*
 * Drives the main screen's category tab over files seeded before each test. It checks the
 * per-category counts and the volume capacity row, and that deleting a file from a category's own
 * screen lowers the tab's count. Counts are read by polling with waitFor until the grid shows the
 * expected text, not read once.
 */
package com.ralsadex.filemanager.ui.fragment;

import static com.ralsadex.filemanager.CategoryHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.activity.FileCategoryViewActivity;
import com.ralsadex.filemanager.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileCategoryFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Seeds one file of each kind, with two images in different folders, so Image starts at 2
        // and each other category starts at 1.
        file("DCIM/Camera/a.png", 0);
        file("Pictures/Shots/b.png", 0);
        file("Music/song.mp3", 3000);
        file("Movies/clip.mp4", 5000);
        file("Documents/report.pdf", 700);
        file("Download/tool.apk", 900);
    }

    /** Each category shows its count, and the volume its capacity. */
    @Test
    public void categoryTabShowsCountsAndCapacity() throws Exception {
        // Adds a second video, which brings Video to 2 and Recent to 7: the six files from setUp
        // plus this one.
        file("Movies/film.avi", 100);
        final MainActivity activity = startMain();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_category);
        // Waits for a filled Music row and the capacity view before reading any other count, so
        // the later asserts run against a populated grid.
        waitFor(() -> countOf(grid, activity, R.string.category_music).equals("1")
                && activity.findViewById(R.id.tv_volume_capacity) != null);
        // Recent: the files of the last 30 days that are documents, media, archives or APKs.
        waitFor(() -> countOf(grid, activity, R.string.category_recent).equals("7"));
        assertEquals("2", countOf(grid, activity, R.string.category_image));
        assertEquals("2", countOf(grid, activity, R.string.category_video));
        assertEquals("1", countOf(grid, activity, R.string.category_document));
        assertEquals("1", countOf(grid, activity, R.string.category_download));
        List<String> capacity = texts(activity.findViewById(R.id.ll_capacity));
        assertTrue(capacity.toString(), capacity.contains("Internal"));
        // The used/total line is expected as the second text that texts() yields for the capacity
        // layout.
        assertEquals("Used 5.00 GB / 8.00 GB", capacity.get(1));
    }

    /** A file deleted in a category's screen leaves the tab's count. */
    @Test
    public void countFollowsADelete() throws Exception {
        final MainActivity main = startMain();
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_category);
        waitFor(() -> countOf(grid, main, R.string.category_download).equals("1"));
        // Tapping the Download row opens that category's own screen, which next() picks up from
        // the main activity.
        row(grid, main.getString(R.string.category_download)).performClick();
        FileCategoryViewActivity downloads = next(main, FileCategoryViewActivity.class);
        RecyclerView list = (RecyclerView) downloads.findViewById(R.id.rv_files);
        waitFor(() -> list.getChildCount() == 1);
        // Long-clicking the row's root selects tool.apk. idle() lets that settle before the delete
        // bar is tapped and the confirm dialog's positive button is pressed.
        row(list, "tool.apk").findViewById(R.id.ll_category_root).performLongClick();
        idle();
        downloads.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete happens on the category screen, so the main screen's grid is polled until its
        // Download count drops from 1 to 0.
        waitFor(() -> countOf(grid, main, R.string.category_download).equals("0"));
    }

    /**
     * Scans only the grid's current child rows and matches a row whose first text is the
     * category's label. It returns that row's second text, or "" when the row has no count yet or
     * no row matches. For example, with Music showing "Music" and "1" it returns "1"; before the
     * grid fills it returns "", so callers keep polling.
     */
    private static String countOf(RecyclerView grid, Activity activity, int category) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            List<String> texts = texts(grid.getChildAt(i));
            if (texts.get(0).equals(activity.getString(category))) {
                return texts.size() > 1 ? texts.get(1) : "";
            }
        }
        return "";
    }
}
