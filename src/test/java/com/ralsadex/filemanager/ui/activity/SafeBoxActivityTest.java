package com.ralsadex.filemanager.ui.activity;

import static com.ralsadex.filemanager.CategoryHost.*;
import static com.ralsadex.filemanager.ui.activity.SafeBoxHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxAllFragment;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxDocumentsFragment;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxImagesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SafeBoxActivityTest {

    @Before
    public void setUp() {
        prepare();
    }

    /** Job 2: encrypt on the documents screen; the file leaves its folder for the safe box. */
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
}
