/*
 * setUp prepares CategoryHost, installs com.whatsapp version 2.1, starts the main screen and
 * registers a Result with JunkManager. Each test creates files under the storage root and starts a
 * scan, then waits until onScanEnd has delivered the models. The first test reads each group's
 * children, unchecks one model and starts a clean, then waits for onCleanEnd's size and checks
 * which files are left. The second checks that a scan stopped straight away never reports an end.
 */
package com.ralrobex.spaceplus.cleansdk.junk.cleanmgr;

import static com.ralsadex.filemanager.CategoryHost.file;
import static com.ralsadex.filemanager.CategoryHost.root;
import static com.ralsadex.filemanager.CategoryHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkChildType;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkModel;
import com.ralsadex.filemanager.CategoryHost;
import com.ralsadex.filemanager.data.bizz.JunkCommonCallback;
import com.ralsadex.filemanager.data.bizz.JunkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The junk scan and clean as the app runs them: JunkManager over CleanManagerImpl and the engine,
 * on files made on the emulated storage.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanManagerImplTest {

    /**
     * Written by the JunkManager callbacks and polled by waitFor and the asserts.
     */
    private final Result result = new Result();

    @Before
    public void setUp() throws Exception {
        CategoryHost.prepare();
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.versionName = "2.1";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = whatsapp.packageName;
        whatsapp.applicationInfo.sourceDir = "/data/app/com.whatsapp/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        CategoryHost.startMain();
        // Registration has to come before startScan, otherwise onScanEnd would never reach result.
        JunkManager.getInstance().register(result);
    }

    @After
    public void tearDown() {
        // Unregisters so the JunkManager singleton stops calling this test's Result.
        JunkManager.getInstance().unregister(result);
    }

    @Test
    public void scanReportsEachGroupAndCleanDeletesOnlyTheCheckedItems() throws Exception {
        // The sizes are chosen so that the expected sums can be traced, for example 1000 + 2000 +
        // 250 = 3250 for com.whatsapp.
        File cache = file("Android/data/com.whatsapp/cache/img.bin", 1000);
        File ruleCache = file("WhatsApp/.Shared/a.bin", 2000);
        File patternCache = file("WhatsApp/Media/WhatsApp Images/.cache/t.bin", 250);
        File media = file("WhatsApp/Media/WhatsApp Images/photo.jpg", 100);
        File leftover = file("Android/data/com.gone.app/files/data.bin", 3000);
        File ruleLeftover = file("UCDownloads/video.bin", 4000);
        File ad = file(".adcache/banner.bin", 500);
        File temp = file("Download/partial.tmp", 600);
        File thumbnail = file("DCIM/.thumbnails/77.jpg", 700);
        // A folder that holds only an empty folder, expected as "Empty folders" with size 0.
        File empty = new File(root(), "EmptyDir/inner");
        assertTrue(empty.mkdirs());
        // An 800-byte file in the app's own cache directory.
        File sysCache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.bin");
        java.nio.file.Files.write(sysCache.toPath(), new byte[800]);

        // Two 900-byte APKs; only the first names a package that is installed.
        File installedApk = apk("Download/wa.apk", "com.whatsapp", "WhatsApp setup");
        File otherApk = apk("Download/game.apk", "com.game", "Game setup");

        JunkManager.getInstance().startScan();
        // models stays null until onScanEnd sets it.
        waitFor(() -> result.models != null);

        List<String> names = new ArrayList<>();
        for (JunkGroupTitle group : JunkManager.getInstance().queryScanResult().getGroupList()) {
            for (JunkChildType child : group.getChildren()) {
                // Each entry reads groupFlag:childTypeName:junkSize, for example
                // "0:com.whatsapp:3250" or "1:Empty folders:0".
                names.add(group.groupFlag + ":" + child.childTypeName + ":" + child.junkSize);
            }
        }
        assertTrue(names.toString(), names.contains("0:com.whatsapp:3250"));
        assertTrue(names.toString(), names.contains("1:com.gone.app:3000"));
        assertTrue(names.toString(), names.contains("1:UC Browser:4000"));
        assertTrue(names.toString(), names.contains("1:Temp files:600"));
        assertTrue(names.toString(), names.contains("1:Useless thumbnails:700"));
        assertTrue(names.toString(), names.contains("1:Empty folders:0"));
        assertTrue(names.toString(), names.contains("2:.adcache:500"));
        assertTrue(names.toString(), names.contains("3:WhatsApp setup:900"));
        assertTrue(names.toString(), names.contains("3:Game setup:900"));
        // Matches an entry ending in ":800", either last in the list's string or followed by a
        // comma, whatever name the child for the cache file has.
        assertTrue(names.toString(), names.toString().contains(":800]") || names.toString().contains(":800,"));

        // Keeps the last model named "UC Browser"; if there were none, kept stays null and the
        // next line throws.
        JunkModel kept = null;
        for (JunkModel model : result.models) {
            if (model.getRubbishResult() != null && "UC Browser".equals(model.getRubbishResult().getName())) {
                kept = model;
            }
        }
        // The uncheck has to happen before startClean for the file to be kept.
        kept.setChecked(false);
        JunkManager.getInstance().startClean();
        // cleaned starts at -1, so a value of 0 or more means onCleanEnd has run.
        waitFor(() -> result.cleaned >= 0);

        assertFalse(cache.exists());
        // The cache file goes while its folder stays.
        assertTrue(cache.getParentFile().exists());
        assertFalse(ruleCache.exists());
        assertFalse(patternCache.exists());
        // The plain photo in the media folder was not junk and is kept.
        assertTrue(media.exists());
        // Two getParentFile calls reach Android/data/com.gone.app, which must be gone as a whole.
        assertFalse(leftover.getParentFile().getParentFile().exists());
        assertFalse(ad.exists());
        assertFalse(temp.exists());
        assertFalse(thumbnail.exists());
        // EmptyDir itself is removed along with its empty child.
        assertFalse(empty.getParentFile().exists());
        assertFalse(installedApk.exists());
        // The game APK was listed in group 3 but still survives the clean.
        assertTrue(otherApk.exists());
        // The unchecked UC Browser file is kept.
        assertTrue(ruleLeftover.exists());
        // 1000 + 2000 + 250 + 3000 + 500 + 600 + 700 + 900 = 8950. The sum leaves out UC Browser's
        // 4000, the 800-byte cache file, the game APK and the photo.
        assertEquals(1000 + 2000 + 250 + 3000 + 500 + 600 + 700 + 900, result.cleaned);
    }

    @Test
    public void aStoppedScanEndsWithoutAResult() throws Exception {
        // Fifty leftover folders give the scan enough work that the stop comes before it finishes.
        for (int i = 0; i < 50; i++) {
            file("Android/data/com.gone" + i + "/files/f.bin", 100);
        }
        JunkManager.getInstance().startScan();
        JunkManager.getInstance().stopScan();
        // The sleep and CategoryHost.idle give any late onScanEnd time to arrive before the check.
        Thread.sleep(1000);
        CategoryHost.idle();
        assertNull(result.models);
    }

    /** An APK file whose archive, as the package manager reads it, holds the given package. */
    private static File apk(String path, String packageName, String label) throws Exception {
        // setPackageArchiveInfo makes the package manager return info for this 900-byte file's
        // path.
        File apk = file(path, 900);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
        return apk;
    }

    /**
     * Keeps what the scan and clean ends report so the tests can wait on them.
     */
    static class Result extends JunkCommonCallback {
        volatile List<JunkModel> models;
        volatile long cleaned = -1;

        @Override
        public void onScanEnd(boolean isFinished, List<JunkModel> dataList, long size, long checkedSize, long time) {
            // Only the model list is kept; it stays null until a scan ends.
            models = dataList;
        }

        @Override
        public void onCleanEnd(long cleanSize) {
            cleaned = cleanSize;
        }
    }
}
