/*
 * Keeps a SQLite copy of the external storage's file list and runs the app's MediaStore queries,
 * updates and deletes against it. Unlike Android's media provider, it never inserts, reads no
 * metadata from the files and changes only rows, not files.
 */
package host.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Android's media provider (authority "media"), which the host here (Robolectric)
 * lacks. It is not part of the app: the start command and the tests register it. It keeps one
 * SQLite table "files" of the files and folders on the emulated external storage (hidden ones
 * left out, as the media scanner does; a folder's row has no MIME type and the format of an
 * association), brought up to date before each call, and answers the
 * old MediaStore SQL the app sends: the selection is put in parentheses after the table's type
 * clause, and the sort order is appended after ORDER BY.
 */
public class MediaProviderStandIn extends ContentProvider {
    public static final int MEDIA_TYPE_NONE = 0;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_AUDIO = 2;
    public static final int MEDIA_TYPE_VIDEO = 3;
    /** The format of a folder's row (MTP's association), which has no MIME type. */
    private static final int FORMAT_ASSOCIATION = 0x3001;

    private static final String[][] MIME_TYPES = {
            {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
            {"bmp", "image/x-ms-bmp"}, {"webp", "image/webp"},
            {"mp3", "audio/mpeg"}, {"wav", "audio/x-wav"}, {"ogg", "audio/ogg"}, {"m4a", "audio/mp4"},
            {"flac", "audio/flac"}, {"amr", "audio/amr"},
            {"mp4", "video/mp4"}, {"3gp", "video/3gpp"}, {"mkv", "video/x-matroska"}, {"avi", "video/avi"},
            {"webm", "video/webm"},
            {"txt", "text/plain"}, {"html", "text/html"}, {"pdf", "application/pdf"},
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"apk", "application/vnd.android.package-archive"}, {"zip", "application/zip"},
            {"rar", "application/x-rar-compressed"},
    };

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, _size INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, datetaken INTEGER, mime_type TEXT, media_type INTEGER,"
                + " width INTEGER, height INTEGER, duration INTEGER, artist TEXT, album TEXT,"
                + " bucket_id INTEGER, bucket_display_name TEXT, format INTEGER)");
        return true;
    }

    /** The type clause of a URI such as content://media/external/images/media[/id]. */
    private static String where(Uri uri, String selection) {
        String path = uri.getPath();
        String clause = null;
        if (path.contains("/images/")) {
            clause = "media_type=" + MEDIA_TYPE_IMAGE;
        } else if (path.contains("/audio/")) {
            clause = "media_type=" + MEDIA_TYPE_AUDIO;
        } else if (path.contains("/video/")) {
            clause = "media_type=" + MEDIA_TYPE_VIDEO;
        }
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            clause = (clause == null ? "" : clause + " AND ") + "_id=" + last;
        }
        if (selection != null && selection.length() > 0) {
            clause = (clause == null ? "" : "(" + clause + ") AND ") + "(" + selection + ")";
        }
        return clause;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        sync();
        StringBuilder sql = new StringBuilder("SELECT ");
        if (projection == null) {
            sql.append('*');
        } else {
            for (int i = 0; i < projection.length; i++) {
                sql.append(i == 0 ? "" : ", ").append(projection[i]);
            }
        }
        sql.append(" FROM files");
        String where = where(uri, selection);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (sortOrder != null && sortOrder.length() > 0) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        return mDb.rawQuery(sql.toString(), selectionArgs);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // Android's media provider also removes the file a deleted media row points at. This one
        // removes only the rows, and sync() adds them back on the next call while the files
        // remain.
        sync();
        return mDb.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        sync();
        return mDb.update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Always null here, whereas Android's media provider adds a row and returns its URI.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, whereas Android's media provider names a type for its URIs.
        return null;
    }

    /** Brings the table up to date with the files on the external storage. */
    private void sync() {
        Map<String, long[]> rows = new HashMap<>();
        Cursor c = mDb.rawQuery("SELECT _data, _size, date_modified FROM files", null);
        while (c.moveToNext()) {
            rows.put(c.getString(0), new long[]{c.getLong(1), c.getLong(2)});
        }
        c.close();
        scan(Environment.getExternalStorageDirectory(), rows);
        for (String gone : rows.keySet()) {
            mDb.delete("files", "_data=?", new String[]{gone});
        }
    }

    private void scan(File dir, Map<String, long[]> rows) {
        File[] children = dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File f : children) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                scan(f, rows);
            }
            long[] row = rows.remove(f.getPath());
            long modified = f.lastModified() / 1000;
            if (row != null && row[0] == f.length() && row[1] == modified) {
                continue;
            }
            ContentValues values = describe(f);
            if (row == null) {
                mDb.insert("files", null, values);
            } else {
                mDb.update("files", values, "_data=?", new String[]{f.getPath()});
            }
        }
    }

    private static ContentValues describe(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 || f.isDirectory() ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        String mime = null;
        for (String[] pair : MIME_TYPES) {
            if (pair[0].equals(ext)) {
                mime = pair[1];
            }
        }
        int mediaType = MEDIA_TYPE_NONE;
        if (mime != null && mime.startsWith("image/")) {
            mediaType = MEDIA_TYPE_IMAGE;
        } else if (mime != null && mime.startsWith("audio/")) {
            mediaType = MEDIA_TYPE_AUDIO;
        } else if (mime != null && mime.startsWith("video/")) {
            mediaType = MEDIA_TYPE_VIDEO;
        }
        ContentValues values = new ContentValues();
        values.put("_data", f.getPath());
        values.put("_display_name", name);
        values.put("title", dot < 0 ? name : name.substring(0, dot));
        values.put("_size", f.length());
        // Set from the file's modification time on every insert or update, whereas Android records
        // when the file was first added.
        values.put("date_added", f.lastModified() / 1000);
        values.put("date_modified", f.lastModified() / 1000);
        values.put("datetaken", f.lastModified());
        values.put("mime_type", mime);
        values.put("media_type", mediaType);
        if (f.isDirectory()) {
            values.put("format", FORMAT_ASSOCIATION);
        }
        File parent = f.getParentFile();
        values.put("bucket_id", parent.toString().toLowerCase().hashCode());
        values.put("bucket_display_name", parent.getName());
        if (mediaType == MEDIA_TYPE_IMAGE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getPath(), options);
            values.put("width", options.outWidth);
            values.put("height", options.outHeight);
        }
        if (mediaType == MEDIA_TYPE_AUDIO || mediaType == MEDIA_TYPE_VIDEO) {
            // Duration is a fixed 0, and artist and album stay null. Android reads these from the
            // file's metadata.
            values.put("duration", 0);
        }
        return values;
    }
}
