/*
 * Walks the safe box's pattern lock through creation and unlocking, using the SafeBoxHost helpers
 * to prepare the box, open it from the main screen, draw patterns by cell index and read the
 * prompt header. The create screen refuses a three-cell pattern, asks for confirmation, and
 * finishes into SafeBoxActivity once the pattern is confirmed. The unlock screen counts wrong
 * patterns down to a lockout that the looper's clock must run past.
 */
package com.ralsadex.filemanager.ui.activity;

import static com.ralsadex.filemanager.CategoryHost.*;
import static com.ralsadex.filemanager.ui.activity.SafeBoxHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralsadex.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest {

    /** The first visit creates the pattern; later visits check it, and lock after 5 misses. */
    @Test
    public void createThenUnlockWithLockout() throws Exception {
        prepareBox();
        MainActivity main = startMain();
        CreateGesturePasswordActivity create = openSafeBox(main, CreateGesturePasswordActivity.class);
        draw(create, 0, 1, 2);
        assertEquals(create.getString(R.string.lockpattern_recording_incorrect_too_short), header(create));
        draw(create, 0, 1, 2, 5);
        assertEquals(create.getString(R.string.lockpattern_need_to_confirm), header(create));
        // The mismatched 0,1,2,4 does not finish the screen: after the next 0,1,2,5 it still asks
        // for confirmation, and only the draw at 904 finishes it.
        draw(create, 0, 1, 2, 4);
        draw(create, 0, 1, 2, 5);
        assertEquals(create.getString(R.string.lockpattern_need_to_confirm), header(create));
        draw(create, 0, 1, 2, 5);
        assertTrue(create.isFinishing());
        SafeBoxActivity box = next(create, SafeBoxActivity.class);
        assertFalse(box.isFinishing());
        box.finish();

        UnlockGesturePasswordActivity unlock = openSafeBox(main, UnlockGesturePasswordActivity.class);
        // After miss i the header shows 5 - i retries left, for example 4 after the first miss and
        // 0 after the fifth.
        for (int i = 1; i <= 5; i++) {
            draw(unlock, 0, 3, 6, 7);
            assertEquals(unlock.getString(R.string.retry_times, 5 - i), header(unlock));
        }
        // A sixth wrong pattern still shows 0 retries left.
        draw(unlock, 0, 3, 6, 7);
        assertEquals(unlock.getString(R.string.retry_times, 0), header(unlock));
        // After 1.1 s of looper time the right pattern is refused and the header begins with 29;
        // only after 31 more seconds does the right pattern open the box.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        draw(unlock, 0, 1, 2, 5);
        assertFalse(unlock.isFinishing());
        assertTrue(header(unlock).startsWith("29"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        draw(unlock, 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());
        assertFalse(next(unlock, SafeBoxActivity.class).isFinishing());
    }
}
