/*
 * Checks end to end which packages a boost stops. Three cached processes are scanned, each checked
 * model goes to BoostEngine.requestBoost, and the shadow ActivityManager records every package
 * passed to killBackgroundProcesses instead of stopping anything. Mail is put on
 * WhiteListManager's list, and game gets a last open time one minute ahead through the
 * app-open-frequency provider. After that only music may be recorded. The boost finishes off the
 * test thread, so the test polls the recorded list.
 */
package com.ralrobex.spaceplus.cleansdk.boost.memory;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import com.ralrobex.spaceplus.cleansdk.base.db.contract.DbContract;
import com.ralrobex.spaceplus.cleansdk.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.cleansdk.boost.engine.result.ProcessScanResult;
import com.ralrobex.spaceplus.cleansdk.boost.engine.scan.ScanEngine;
import com.ralrobex.spaceplus.cleansdk.boost.engine.scan.ScanListener;
import com.ralrobex.spaceplus.cleansdk.boost.engine.scan.ScanRequest;
import com.ralrobex.spaceplus.cleansdk.boost.whitelist.WhiteListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostEngineTest.ShadowHostActivityManager.class)
public class BoostEngineTest {
    /**
     * Static because Robolectric creates the shadow, which has no reference to the test. It is
     * copy-on-write because it may be written off the test thread while the test polls it.
     */
    static final List<String> stopped = new CopyOnWriteArrayList<>();

    /** The host's activity manager: each process uses (pid) MiB, and the packages it stops are kept. */
    @Implements(ActivityManager.class)
    public static class ShadowHostActivityManager extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = pids[i] * 1024;
            }
            return infos;
        }

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Records the package and does nothing else, so the test can read exactly what was
            // asked to stop.
            stopped.add(packageName);
        }
    }

    /**
     * Installs pkg with uid 10100 + pid (pid 30 → uid 10130) and returns a cached process under
     * that uid, so none of the three is foreground.
     */
    private RunningAppProcessInfo run(int pid, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = 10100 + pid;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        RunningAppProcessInfo process = new RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        process.uid = info.applicationInfo.uid;
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        return process;
    }

    @Test
    public void stopsTheScannedProcessesLessTheWhiteListAndTheReopened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                run(30, "com.example.music"), run(40, "com.example.mail"), run(50, "com.example.game")));
        // Puts mail on the white list with the mark that ProcessLevelUtil.adjustMark(0, true)
        // computes.
        WhiteListManager.getInstance().getWhiteList().addProcess("com.example.mail", "Mail",
                ProcessLevelUtil.adjustMark(0, true));
        ContentValues reopened = new ContentValues();
        reopened.put("pkg_name", "com.example.game");
        // A time one minute in the future lies after both the scan and the boost, so game counts
        // as reopened.
        reopened.put("last_open_time", System.currentTimeMillis() + 60000);
        app.getContentResolver().insert(DbContract.APP_OPEN_FREQUENCY_URI, reopened);

        final List<ProcessModel> scanned = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        ScanRequest request = new ScanRequest();
        request.flags = 1;
        new ScanEngine(app, request).start(new ScanListener() {
            public void onStart(int taskType) {
            }

            public void onProgress(int taskType, Object obj) {
            }

            public void onResult(int taskType, Object obj) {
            }

            public void onFinish(int taskType, Object result) {
                scanned.addAll(((ProcessScanResult) result).getProcessList());
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // All three processes appear in the scan, so whatever keeps mail and game running happens
        // later than the listing itself.
        assertEquals(3, scanned.size());
        for (ProcessModel model : scanned) {
            // Only the models the scan left checked are passed on to the boost.
            if (model.isChecked()) {
                BoostEngine.getInstance().requestBoost(model);
            }
        }

        // Polls for up to 150 × 100 ms = 15 s and leaves as soon as any package has been recorded.
        for (int i = 0; i < 150 && stopped.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Music must be the only package recorded.
        assertEquals(Collections.singletonList("com.example.music"), stopped);
    }
}
