/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps whichever
 * handler was the default before init. Each crash writes the thread name and stack trace to a new
 * file named by the current time in milliseconds, then passes the same thread and exception on to
 * the kept handler.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes each uncaught exception to a file in the crash folder, then hands it to the handler that
 * was installed before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private final File crashDir;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashReporter(File crashDir, Thread.UncaughtExceptionHandler previous) {
        this.crashDir = crashDir;
        this.previous = previous;
    }

    public static void init(Context context, String crashDir) {
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashReporter(new File(crashDir), Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The result of mkdirs is not checked: a folder that cannot be made shows up as an
        // IOException, which is dropped, and the previous handler still runs.
        crashDir.mkdirs();
        File file = new File(crashDir, "crash_" + System.currentTimeMillis() + ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(thread.getName() + "\n" + Log.getStackTraceString(ex));
        } catch (IOException ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
