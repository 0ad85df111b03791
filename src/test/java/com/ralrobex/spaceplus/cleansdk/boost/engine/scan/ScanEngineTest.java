/*
 * Runs a process scan with ScanEngine over five faked running processes and checks the
 * ProcessModel list it finishes with. The ActivityManager shadow supplies memory per pid,
 * installed packages supply uids, and onFinish passes the ProcessScanResult to the test thread
 * through a latch. Two cached music processes merge into one checked model holding their summed
 * memory, and the foreground mail process comes out unchecked. Of the system-uid process and the
 * app's own process only one model remains, and it is marked ignored.
 */
package com.ralrobex.spaceplus.cleansdk.boost.engine.scan;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import com.ralrobex.spaceplus.cleansdk.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.cleansdk.boost.engine.result.ProcessScanResult;

import com.ralsadex.filemanager.StartApp;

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
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanEngineTest.ShadowProcessMemory.class)
public class ScanEngineTest {
    /** The host's memory figures: each process uses (pid) MiB. */
    @Implements(ActivityManager.class)
    public static class ShadowProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // otherPss is in KiB, so pid 30 gives 30 × 1024 = 30720 KiB, that is 30 MiB.
                infos[i].otherPss = pids[i] * 1024;
            }
            return infos;
        }
    }

    /**
     * Builds a process whose name and only package are both pkg, with the given uid and
     * importance.
     */
    private RunningAppProcessInfo process(int pid, int uid, int importance, String pkg) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        info.uid = uid;
        info.importance = importance;
        return info;
    }

    /**
     * Installs the package so the package manager can resolve it and its uid.
     */
    private void install(String pkg, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void listsTheRunningProcessesWithTheirMemory() throws Exception {
        StartApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        // Uids 10100 and 10101 fall in the app range, while 1000 is the system uid.
        install("com.example.music", 10100);
        install("com.example.mail", 10101);
        install("com.example.system", 1000);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(
                process(30, 10100, RunningAppProcessInfo.IMPORTANCE_CACHED, "com.example.music"),
                process(31, 10100, RunningAppProcessInfo.IMPORTANCE_CACHED, "com.example.music"),
                process(50, 10101, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, "com.example.mail"),
                process(70, 1000, RunningAppProcessInfo.IMPORTANCE_CACHED, "com.example.system"),
                process(90, app.getApplicationInfo().uid, RunningAppProcessInfo.IMPORTANCE_FOREGROUND,
                        app.getPackageName())));

        final List<Object> finished = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        ScanRequest request = new ScanRequest();
        // The result is cast to ProcessScanResult, so flags 1 has to request the process scan.
        request.flags = 1;
        // start returns before the scan ends, so the result comes back through onFinish and the
        // latch.
        new ScanEngine(app, request).start(new ScanListener() {
            public void onStart(int taskType) {
            }

            public void onProgress(int taskType, Object obj) {
            }

            public void onResult(int taskType, Object obj) {
            }

            public void onFinish(int taskType, Object result) {
                finished.add(result);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));

        List<ProcessModel> models = ((ProcessScanResult) finished.get(0)).getProcessList();
        // Five processes across four packages produce three models.
        assertEquals(3, models.size());
        ProcessModel music = models.get(0);
        assertEquals("com.example.music", music.getPkgName());
        // Music's pids 30 and 31 add up to 61 MiB, that is 61 × 1024 × 1024 bytes.
        assertEquals(61L * 1024 * 1024, music.getMemorySize());
        assertTrue(music.isChecked());
        ProcessModel mail = models.get(1);
        assertEquals("com.example.mail", mail.getPkgName());
        // The foreground mail process is listed but not pre-checked.
        assertFalse(mail.isChecked());
        assertTrue(models.get(2).ignored);
    }
}
