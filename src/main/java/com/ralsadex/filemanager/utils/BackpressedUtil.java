package com.ralsadex.filemanager.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.ui.activity.MainActivity;

import java.util.Stack;

/**
 * Starts the app's screens and keeps their stack, so that leaving the last one returns to the
 * main screen.
 */
public class BackpressedUtil {
    private static final Stack<Intent> sIntents = new Stack<>();

    public static void startActivity(Intent intent) {
        pushIntent(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getContext().startActivity(intent);
    }

    /** Records a screen that the caller has started itself. */
    public static void pushIntent(Intent intent) {
        sIntents.push(intent);
    }

    /** Finishes the screen, and opens the main screen when it was the last one. */
    public static void finishActivity(Activity activity) {
        finishActivityNotStartMain(activity);
        if (sIntents.isEmpty() && activity.isTaskRoot()) {
            startMainActivity();
        }
    }

    public static void finishActivityNotStartMain(Activity activity) {
        if (!sIntents.isEmpty()) {
            sIntents.pop();
        }
        activity.finish();
    }

    public static void finishActivitySelf(Activity activity) {
        finishActivityNotStartMain(activity);
    }

    public static void delayFinishActivity(final Activity activity, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finishActivityNotStartMain(activity);
            }
        }, delayMillis);
    }

    public static void startMainActivity() {
        Intent intent = new Intent(BaseApplication.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getContext().startActivity(intent);
    }
}
