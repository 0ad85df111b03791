/*
 * Maps a file's lowercased extension, through a table filled once in the static block, to a shared
 * type record. The record holds the MIME type, the category and the icon resource, and extensions
 * not in the table get one shared Other record. The bitmap methods build a picture for a file of a
 * given category: a thumbnail for images and videos, the embedded cover for music, the package's
 * own icon for APKs, and the type's icon for documents. Each falls back to a drawable from the
 * app's resources.
 */
package com.ralsadex.filemanager.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A file's category, MIME type and icon, told by its name's extension.
 */
public class FileIconUtil {

    /**
     * This is the width and height in pixels for image thumbnails; video thumbnails use the
     * platform's micro size instead.
     */
    private static final int THUMBNAIL_SIZE = 96;

    /**
     * One instance per kind of file, so that its hashCode keys the icon cache of that kind.
     */
    public static class MediaFileType {
        public final String mimeType;
        public final FileCategory category;
        /**
         * Within this class, only getDocumentBitmap reads this; the other icon paths decode fixed
         * resources.
         */
        final int iconResId;

        MediaFileType(String mimeType, FileCategory category, int iconResId) {
            this.mimeType = mimeType;
            this.category = category;
            this.iconResId = iconResId;
        }
    }

    /**
     * This shared fallback means getFileType never returns null.
     */
    private static final MediaFileType UNKNOWN = new MediaFileType("*/*", FileCategory.Other, R.drawable.unknow);
    private static final Map<String, MediaFileType> sTypes = new HashMap<>();

    /**
     * Each call makes one record that all its extensions share, so "jpg" and "jpeg" map to the
     * same instance. A later call for the same extension would replace the earlier record.
     */
    private static void add(FileCategory category, int iconResId, String mimeType, String... extensions) {
        MediaFileType type = new MediaFileType(mimeType, category, iconResId);
        for (String extension : extensions) {
            sTypes.put(extension, type);
        }
    }

    static {
        // The keys are lowercase to match getFileType, which lowers the extension first. For
        // example, "JPG" becomes "jpg" and finds image/jpeg with category Image.
        add(FileCategory.Image, R.drawable.category_image, "image/jpeg", "jpg", "jpeg");
        add(FileCategory.Image, R.drawable.category_image, "image/png", "png");
        add(FileCategory.Image, R.drawable.category_image, "image/gif", "gif");
        add(FileCategory.Image, R.drawable.category_image, "image/x-ms-bmp", "bmp");
        add(FileCategory.Image, R.drawable.category_image, "image/vnd.wap.wbmp", "wbmp");
        add(FileCategory.Image, R.drawable.category_image, "image/webp", "webp");
        add(FileCategory.Music, R.drawable.category_music, "audio/mpeg", "mp3");
        add(FileCategory.Music, R.drawable.category_music, "audio/mp4", "m4a");
        add(FileCategory.Music, R.drawable.category_music, "audio/x-wav", "wav");
        add(FileCategory.Music, R.drawable.category_music, "audio/amr", "amr");
        add(FileCategory.Music, R.drawable.category_music, "audio/amr-wb", "awb");
        add(FileCategory.Music, R.drawable.category_music, "application/ogg", "ogg", "oga");
        add(FileCategory.Music, R.drawable.category_music, "audio/aac", "aac");
        add(FileCategory.Music, R.drawable.category_music, "audio/flac", "flac");
        add(FileCategory.Music, R.drawable.category_music, "audio/x-matroska", "mka");
        add(FileCategory.Video, R.drawable.category_video, "video/mp4", "mp4", "m4v");
        add(FileCategory.Video, R.drawable.category_video, "video/mpeg", "mpeg", "mpg");
        add(FileCategory.Video, R.drawable.category_video, "video/3gpp", "3gp", "3gpp");
        add(FileCategory.Video, R.drawable.category_video, "video/3gpp2", "3g2", "3gpp2");
        add(FileCategory.Video, R.drawable.category_video, "video/x-matroska", "mkv");
        add(FileCategory.Video, R.drawable.category_video, "video/webm", "webm");
        add(FileCategory.Video, R.drawable.category_video, "video/mp2ts", "ts");
        add(FileCategory.Video, R.drawable.category_video, "video/avi", "avi");
        add(FileCategory.App, R.drawable.category_app, "application/vnd.android.package-archive", "apk");
        // Documents share one category, but each kind keeps its own icon, which getDocumentBitmap
        // uses.
        add(FileCategory.Document, R.drawable.doc_word, "application/msword", "doc");
        add(FileCategory.Document, R.drawable.doc_word,
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
        add(FileCategory.Document, R.drawable.doc_excel, "application/vnd.ms-excel", "xls");
        add(FileCategory.Document, R.drawable.doc_excel,
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx");
        add(FileCategory.Document, R.drawable.doc_ppt, "application/vnd.ms-powerpoint", "ppt");
        add(FileCategory.Document, R.drawable.doc_ppt,
                "application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx");
        add(FileCategory.Document, R.drawable.doc_pdf, "application/pdf", "pdf");
        add(FileCategory.Document, R.drawable.doc_text, "text/plain", "txt");
        add(FileCategory.Zip, R.drawable.zip, "application/zip", "zip");
        add(FileCategory.Rar, R.drawable.rar, "application/x-rar-compressed", "rar");
    }

    /**
     * The kind of file that a path names; an unknown extension gives the "other" kind (*&#47;*).
     */
    public static MediaFileType getFileType(String path) {
        // Locale.ROOT keeps the lowercasing independent of the device language, so the lowercase
        // keys still match where a locale-specific lowercase would change letters.
        MediaFileType type = sTypes.get(FileUtil.getExtFromFilename(path).toLowerCase(Locale.ROOT));
        return type == null ? UNKNOWN : type;
    }

    public static FileCategory getCategoryFromPath(String path) {
        // Folders are checked on disk before any extension, so a folder named "x.mp4" is a Folder,
        // not a Video.
        if (new File(path).isDirectory()) {
            return FileCategory.Folder;
        }
        return getFileType(path).category;
    }

    /**
     * A picture's or a video's thumbnail; null when it can't be read.
     */
    public static Bitmap getImageOrVideoBitmap(FileInfo fileInfo, FileCategory category) {
        // Any category other than Video is read as an image file.
        if (category == FileCategory.Video) {
            return ThumbnailUtils.createVideoThumbnail(fileInfo.getPath(),
                    MediaStore.Images.Thumbnails.MICRO_KIND);
        }
        return ImageUtils.getImageThumbnail(fileInfo.getPath(), THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    /**
     * A song's embedded cover, else the music icon.
     */
    public static Bitmap getMusicBitmap(FileInfo fileInfo) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // setDataSource throws a runtime exception for a file it cannot read; the catch lets the
        // music icon be used instead.
        try {
            retriever.setDataSource(fileInfo.getPath());
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture != null) {
                // decodeByteArray can still return null when the cover bytes are not a decodable
                // image.
                return BitmapFactory.decodeByteArray(picture, 0, picture.length);
            }
        } catch (RuntimeException e) {
            // no cover: the icon below
        } finally {
            // release runs on every path, including the early return, and any failure it has is
            // ignored so it cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return decode(R.drawable.category_music);
    }

    /**
     * An APK's own icon, else the app icon.
     */
    public static Bitmap getApkBitmap(FileInfo fileInfo) {
        Context context = BaseApplication.getContext();
        PackageManager pm = context.getPackageManager();
        // Reads the archive's manifest without installing it, and gives null when the file is not
        // a package that can be parsed.
        PackageInfo info = pm.getPackageArchiveInfo(fileInfo.getPath(), PackageManager.GET_ACTIVITIES);
        if (info != null && info.applicationInfo != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing both source paths at the archive lets loadIcon read the icon from the file
            // itself rather than from an installed app.
            appInfo.sourceDir = fileInfo.getPath();
            appInfo.publicSourceDir = fileInfo.getPath();
            Drawable icon = appInfo.loadIcon(pm);
            if (icon instanceof BitmapDrawable) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            // Other drawables are drawn onto a new ARGB_8888 bitmap at their intrinsic size. A
            // width or height of zero or less would make createBitmap throw, so those fall back to
            // the app icon.
            if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
                return bitmap;
            }
        }
        return decode(R.drawable.category_app);
    }

    /**
     * The icon of the document's kind (word, sheet, slides, pdf, text).
     */
    public static Bitmap getDocumentBitmap(FileInfo fileInfo) {
        // Takes the record's icon, so an unknown extension gets the unknown icon.
        return decode(getFileType(fileInfo.getPath()).iconResId);
    }

    /**
     * Returns whatever decodeResource gives, which is null when the resource is not a decodable
     * bitmap.
     */
    private static Bitmap decode(int resId) {
        return BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), resId);
    }
}
