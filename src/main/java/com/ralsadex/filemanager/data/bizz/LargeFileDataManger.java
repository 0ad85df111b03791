/*
 * Lists large files from the media store for the large file junk group. getLargeFiles queries the
 * external files table for rows of at least 10 MiB outside the safe box root, largest first, and
 * getCursorData turns each row into an unchecked child item of the given group.
 */
package com.ralsadex.filemanager.data.bizz;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkChildType;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkGroupTitle;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.safebox.ZipHelper;
import com.ralsadex.filemanager.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class LargeFileDataManger {
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes; files of exactly this size are included, as the
     * selection uses >=.
     */
    public static final int LARGE_FILE_MIXNUM = 1024 * 1024 * 10;

    /**
     * A null cursor gives an empty list; the cursor is closed after its rows are read.
     */
    public static List<JunkChildType> getLargeFiles(JunkGroupTitle group) {
        List<JunkChildType> list = new ArrayList<>();
        Uri uri = getContentUri();
        String selection = getSelection();
        Cursor cursor = BaseApplication.getContext().
                getContentResolver().
                query(uri, null, selection,
                        null,
                        MediaStore.Files.FileColumns.SIZE + " desc");
        if (null != cursor) {
            list.addAll(getCursorData(cursor, group));
            cursor.close();
        }

        return list;

    }

    /**
     *
     * @param cursor
     * @param group
     * @return   if without search result return a list without items
     */
    private static List<? extends JunkChildType> getCursorData(Cursor cursor, JunkGroupTitle group) {
        List<JunkChildType> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                JunkChildType item = new JunkChildType(group);
                item.childTypeName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                item.junkSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                item.junkSuggestion = BaseApplication.getApplication().getString(R.string.clean_advice_carefullly);
                item.junkChildSize = ToolsUtil.formatSizeForJunkHeader(item.junkSize);
                item.isChildChecked = false;
                list.add(item);
                cursor.moveToNext();
            }
        }
        return list;
    }
    private static Uri getContentUri() {
        String volumeName = "external";
        return MediaStore.Files.getContentUri(volumeName);
    }

    private static String getSelection(){
        // Excludes every path starting with the safe box root, so safe box files never show as
        // large files.
        return MediaStore.Files.FileColumns.SIZE + " >= " + LARGE_FILE_MIXNUM + " AND " + MediaStore.Files.FileColumns.DATA + "  NOT LIKE '" + ZipHelper.getInstace().getSafeBoxRootDir().getAbsolutePath()+"%'";
    }

}
