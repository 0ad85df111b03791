/*
 * Registers a listener with the RootManager singleton and checks that its starting state is one
 * isRootState rejects. It then sends the auto-root broadcast with STATE 2, runs the main looper,
 * and checks that both the state and the listener's last report are 4.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.root;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RootManagerTest {
    @Test
    public void isUnrootedUntilTheAutoRootBroadcastGrantsRoot() {
        final List<Integer> states = new ArrayList<>();
        RootManager.getInstance().addRootStateListener(new RootStatusListener() {
            public void onRootStateChanged(int state) {
                states.add(state);
            }
        });
        assertFalse(RootManager.isRootState(RootManager.getInstance().getRootState()));

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.spaceplus.root.RootReceiver.Action").putExtra("STATE", 2));
        // Runs the queued main-looper work, so the receiver has handled the broadcast before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, RootManager.getInstance().getRootState());
        // Only the last reported state is checked, since reports made earlier may come before it.
        assertEquals(Integer.valueOf(4), states.get(states.size() - 1));
    }
}
