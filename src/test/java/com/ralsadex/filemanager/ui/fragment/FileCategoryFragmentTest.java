package com.ralsadex.filemanager.ui.fragment;

import static com.ralsadex.filemanager.CategoryHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileCategoryFragmentTest {

    @Before
    public void setUp() throws Exception {
        file("DCIM/Camera/a.png", 0);
        file("Pictures/Shots/b.png", 0);
        file("Music/song.mp3", 3000);
        file("Movies/clip.mp4", 5000);
        file("Documents/report.pdf", 700);
        file("Download/tool.apk", 900);
    }

    /** Job 1: each category shows its count, and the volume its capacity. */
    @Test
    public void categoryTabShowsCountsAndCapacity() throws Exception {
        final MainActivity activity = startMain();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_category);
        waitFor(() -> countOf(grid, activity, R.string.category_music).equals("1")
                && activity.findViewById(R.id.tv_volume_capacity) != null);
        assertEquals("2", countOf(grid, activity, R.string.category_image));
        assertEquals("1", countOf(grid, activity, R.string.category_video));
        assertEquals("1", countOf(grid, activity, R.string.category_document));
        assertEquals("1", countOf(grid, activity, R.string.category_download));
        List<String> capacity = texts(activity.findViewById(R.id.ll_capacity));
        assertTrue(capacity.toString(), capacity.contains("Internal"));
        assertEquals("Used 5.00 GB / 8.00 GB", capacity.get(1));
    }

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
