/*
 * Maps a file extension to a MIME type through Android's MimeTypeMap.
 */
package com.ralsadex.filemanager.utils;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * MIME types of file extensions.
 */
public class MimeUtils {

    public static String guessMimeTypeFromExtension(String extension) {
        // Lowercased with the root locale so "JPG" finds "jpg" in any device language; null or an
        // unknown extension gives null.
        return extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }
}
