package com.ralsadex.filemanager.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens a file with another app.
 */
public class FileOperationUtil {

    /**
     * Asks for an app that views the file's MIME type (any type when the extension is unknown).
     */
    public static void onFileClick(Activity activity, String path) {
        String mimeType = MimeUtils.guessMimeTypeFromExtension(FileUtil.getExtFromFilename(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType == null ? "*/*" : mimeType);
        activity.startActivity(intent);
    }
}
