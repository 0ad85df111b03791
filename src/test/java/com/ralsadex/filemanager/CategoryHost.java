package com.ralsadex.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.filemanager.ui.activity.MainActivity;

import host.media.MediaProviderStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host as a user's device would be for the category tests: storage permission granted, the
 * emulated storage mounted as a volume, the media provider stand-in in place, and files on it.
 */
public class CategoryHost {

    public static File root() {
        return Environment.getExternalStorageDirectory();
    }

    /** Mounts the storage, installs the media stand-in and grants the storage permission. */
    public static void prepare() {
        if (prepared()) {
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        root().mkdirs();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", root(), "Internal", Process.myUserHandle(),
                        Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // An 8 GB volume, 3 GB of it free (blocks of 4 KB).
        ShadowStatFs.registerStats(root(), 2 * 1024 * 1024, 768 * 1024, 768 * 1024);
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
    }

    private static boolean prepared() {
        return !RuntimeEnvironment.getApplication().getSystemService(StorageManager.class).getStorageVolumes().isEmpty();
    }

    /** A file of the given size under the storage; images are real PNGs of 200x200. */
    public static File file(String path, int size) throws Exception {
        File f = new File(root(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (path.endsWith(".png")) {
                Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                image.eraseColor(0xFF43A047);
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[size]);
            }
        }
        return f;
    }

    /** The app started from its launcher (StartApp.launch, which also calls prepare). */
    public static MainActivity startMain() throws Exception {
        MainActivity activity = (MainActivity) StartApp.launch();
        idle();
        return activity;
    }

    /** Runs the main thread's queue, 50 ms of its clock at a time, while background work ends. */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits (up to 10 s) until the condition holds, running the main thread meanwhile. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    /** The next activity started, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks a row of the screen's overflow menu. */
    public static void menu(Activity activity, int position) {
        activity.findViewById(R.id.btn_action_more).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_menu);
        list.performItemClick(list, position, position);
        idle();
    }

    /** Lays the view out at the screen's size and draws it, so that its animations run on. */
    public static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
        idle();
    }

    /** The row of a list whose texts hold the text. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + list.getChildCount() + " rows");
    }

    /** The texts of the visible TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
