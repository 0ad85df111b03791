/*
 * Shows toasts from any thread by posting them to the main looper, using the application context
 * stored by register.
 */
package com.ralsadex.mvp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread, on the application context given to register.
 */
public class ToastUtils {
    private static Context sContext;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void register(Context context) {
        // Must run before any show call, since the show methods read this context.
        sContext = context.getApplicationContext();
    }

    public static void showShort(int resId) {
        // The text is resolved on the calling thread, before the post.
        show(sContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        // Posting, even from the main thread, delays the toast to a later turn of the loop.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sContext, text, duration).show();
            }
        });
    }
}
