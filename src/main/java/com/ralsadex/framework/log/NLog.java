/*
 * Static logger over android.util.Log with printf-style formatting. Errors always print; other
 * priorities print only when setDebug turned debug on and the priority reaches the set level. A
 * Throwable given as the last argument is passed to the format and also appended as a stack trace.
 */
package com.ralsadex.framework.log;

import android.util.Log;

/**
 * The SDK's log: printf-style messages over android.util.Log, shown from the level set by
 * {@link #setDebug(boolean, int)} (errors always).
 */
public class NLog {
    /**
     * Off until setDebug is called, so only errors print.
     */
    private static boolean debug = false;
    private static int level = Log.VERBOSE;

    public static void setDebug(boolean isDebug, int logLevel) {
        debug = isDebug;
        level = logLevel;
    }

    public static void d(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        log(Log.INFO, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(Log.ERROR, tag, format, args);
    }

    /**
     * Ignores the debug switch and the level; logged at error level under the tag "NLog".
     */
    public static void printStackTrace(Throwable throwable) {
        if (throwable != null) {
            Log.e("NLog", Log.getStackTraceString(throwable));
        }
    }

    private static void log(int priority, String tag, String format, Object... args) {
        // Example: with debug on and level INFO, d() is dropped while i() and e() print.
        if (priority < Log.ERROR && (!debug || priority < level)) {
            return;
        }
        // A null format prints as "null" and doesn't throw.
        String message = String.valueOf(format);
        Throwable throwable = null;
        if (args != null && args.length > 0) {
            if (args[args.length - 1] instanceof Throwable) {
                throwable = (Throwable) args[args.length - 1];
            }
            try {
                // A format that doesn't fit its arguments leaves the raw format text.
                message = String.format(message, args);
            } catch (RuntimeException ignored) {
            }
        }
        if (throwable != null) {
            message += '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, String.valueOf(tag), message);
    }
}
