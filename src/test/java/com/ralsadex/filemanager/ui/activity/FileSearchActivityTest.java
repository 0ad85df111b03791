/*
 * Drives the search screen reached from the main screen's overflow menu. It writes three files on
 * the emulated storage, launches the app and picks the first menu row. It then types a term that
 * two file names hold and a term that none holds, waiting each time for the list to settle.
 */
package com.ralsadex.filemanager.ui.activity;

import static com.ralsadex.filemanager.CategoryHost.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ralsadex.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileSearchActivityTest {

    /** The category page's menu opens the search over all storage; no match says so. */
    @Test
    public void searchAllStorage() throws Exception {
        file("Documents/report.pdf", 10);
        file("Download/report-2.zip", 10);
        file("Music/song.mp3", 10);
        MainActivity main = startMain();
        menu(main, 0);
        FileSearchActivity activity = next(main, FileSearchActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_files);
        EditText search = (EditText) activity.findViewById(R.id.et_search_text);
        search.setText("report");
        // "report" matches report.pdf and report-2.zip but not song.mp3, so two rows are expected;
        // waitFor keeps the main looper running while the search answers.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        search.setText("nothing like it");
        waitFor(() -> activity.findViewById(R.id.rl_no_category_file_search).isShown());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
