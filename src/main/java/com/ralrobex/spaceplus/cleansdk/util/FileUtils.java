package com.ralrobex.spaceplus.cleansdk.util;

import java.io.File;

/** Path helpers of the SDK. */
public class FileUtils {
    /** The file at path, or null when nothing is there. */
    public static File findFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    /** The path without doubled or trailing separators: "/a//b/" gives "/a/b". */
    public static String normalize(String path) {
        if (path == null) {
            return null;
        }
        String result = path.replaceAll("/{2,}", "/");
        if (result.length() > 1 && result.endsWith(File.separator)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /** The path ending with one separator. */
    public static String appendSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
