/*
 * Two overloads close a stream or a cursor. Each skips null and swallows any exception the close
 * throws, so they can be called from finally blocks without masking the first error.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import android.database.Cursor;

import java.io.Closeable;

/** Closes streams and cursors, ignoring null and errors on close. */
public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
