/*
 * Checks that the main screen's overflow menu opens the about screen and that this screen shows
 * its version and title, under Robolectric with native graphics. tapMenu clicks the more button,
 * takes the newest popup's list, clicks one row, runs pending main-thread work, then returns the
 * intent that the click started. The test then builds AboutActivity from that intent.
 */
package com.ralsadex.filemanager.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** Opens the overflow menu of the main screen and taps the row at position. */
    public static Intent tapMenu(Activity main, int position) {
        main.findViewById(R.id.btn_action_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.list_menu);
        // performItemClick needs a row view, so one is built from the adapter; the position is
        // passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs the work the click posted, so the started intent is recorded before it is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aboutOpensFromTheMenuWithTheVersionName() throws Exception {
        // Position 2 is the menu's third row.
        Intent about = tapMenu(StartApp.launch(), 2);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Robolectric records a started intent without launching it, so the screen is built and
        // brought up here from that intent.
        Activity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        StartApp.record(activity, "about-screen");
        assertEquals("V1.2.2", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("About", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
