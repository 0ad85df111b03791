package com.ralrobex.spaceplus.cleansdk.util;

import android.os.Environment;

import com.ralrobex.spaceplus.cleansdk.junk.engine.CleanConfig;
import com.ralrobex.spaceplus.cleansdk.junk.engine.CleanStats;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FileNameAcceptor;

import java.io.File;
import java.util.List;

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

    /**
     * The folder part of path, with its separator.
     */
    public static String getBasePath(String path) {
        int end = path.lastIndexOf(File.separatorChar);
        return end < 0 ? path : path.substring(0, end + 1);
    }

    /**
     * The prefix that paths under the same base share.
     */
    public static String getPathPrefix(String basePath) {
        return appendSeparator(basePath);
    }

    /**
     * Whether path may be deleted: it exists and is not a storage root.
     */
    public static boolean canClean(File file) {
        if (!file.exists()) {
            return false;
        }
        String path = normalize(file.getAbsolutePath());
        return !path.equals(normalize(Environment.getExternalStorageDirectory().getAbsolutePath())) && !path.equals("/");
    }

    /**
     * Deletes file, or the folder with all in it, except the paths kept and the files config
     * keeps. The folder stays when something in it is kept.
     */
    public static boolean deleteFolder(List<String> kept, File file, CleanConfig config, int cleanTime, CleanStats stat) {
        if (isKept(kept, file)) {
            return false;
        }
        boolean empty = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    empty &= deleteFolder(kept, child, config, cleanTime, stat);
                }
            }
            if (empty) {
                return delete(file, 0, config, stat);
            }
            return false;
        }
        long time = file.lastModified() / 1000;
        if (config != null && !config.shouldClean(file.getPath(), time)) {
            return false;
        }
        return delete(file, time, config, stat);
    }

    /**
     * Deletes the files under folder, keeping the folders themselves.
     */
    public static void deleteFiles(List<String> kept, File folder, CleanConfig config, int cleanTime, CleanStats stat) {
        if (isKept(kept, folder)) {
            return;
        }
        File[] children = folder.listFiles();
        if (children == null) {
            deleteFolder(kept, folder, config, cleanTime, stat);
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteFiles(kept, child, config, cleanTime, stat);
            } else {
                deleteFolder(kept, child, config, cleanTime, stat);
            }
        }
    }

    private static boolean isKept(List<String> kept, File file) {
        return kept != null && kept.contains(file.getPath());
    }

    private static boolean delete(File file, long time, CleanConfig config, CleanStats stat) {
        boolean folder = file.isDirectory();
        long size = folder ? 0 : file.length();
        if (!file.delete()) {
            if (stat != null) {
                stat.failedCount++;
            }
            return false;
        }
        if (stat != null) {
            if (folder) {
                stat.folderCount++;
            } else {
                stat.fileCount++;
            }
            stat.cleanedSize += size;
            stat.cleanedPaths.add(file.getPath());
        }
        if (config != null) {
            config.onDelete(file.getPath(), time);
        }
        return true;
    }

    /**
     * Adds to files and folders the entries under dir that acceptor takes, walking the tree.
     */
    public static void collect(List<String> files, List<String> folders, String dir, FileNameAcceptor acceptor) {
        File[] children = new File(dir).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            boolean folder = child.isDirectory();
            if (acceptor == null || acceptor.accept(dir, child.getName(), folder)) {
                if (folder) {
                    if (folders != null) {
                        folders.add(child.getPath());
                    }
                    collect(files, folders, child.getPath(), acceptor);
                } else if (files != null) {
                    files.add(child.getPath());
                }
            }
        }
    }
}
