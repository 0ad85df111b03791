/*
 * Installs itself as the default handler for uncaught exceptions and keeps the handler that was
 * there before. Each crash is logged with the thread's name and the package name, then passed to
 * that earlier handler, which still deals with it.
 */
package com.ralsadex.filemanager.utils;

import android.content.Context;

import com.orhanobut.logger.Logger;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler(Context context) {
        mContext = context;
    }

    public static void init(CrashHandler handler) {
        handler.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.e(ex, "uncaught in " + thread.getName() + " of " + mContext.getPackageName());
        // This is null when no handler existed before init, and then the crash is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
