/*
 * Loads thumbnails, music artists and video durations for rows that show safe-box files, doing the
 * slow work on a background thread. asyncLoadData runs on the UI thread and shows anything already
 * held in the bitmap cache or the static artist and duration maps. Anything still missing is
 * pushed onto a stack as an ImageRef, with at most one pending entry per ImageView. sendRequest
 * hands one ref at a time to a HandlerThread, which opens the safe-box file, reads its media info,
 * finds or decodes a bitmap and posts it back. The UI-thread handler applies the result only if
 * the view still shows that path, then marks the loader idle and sends the next ref.
 */
package com.ralsadex.filemanager.data.bizz.safebox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper;
import com.ralsadex.filemanager.data.bizz.album.ImageCacheUtil;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.utils.FileIconUtil;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.filemanager.utils.ImageRotateUtils;
import com.ralsadex.filemanager.utils.MD5Utils;
import com.ralsadex.filemanager.utils.StringUtils;
import com.ralsadex.safebox.bean.SafeBoxFile;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.Stack;

public class SafeBoxFileLoader {

    /**
     * The single instance, created lazily by from().
     */
    private static SafeBoxFileLoader imageManager;

    /**
     * Artist and duration caches keyed by file path. They are shared by the UI thread and the
     * loader thread, so each access synchronizes on the map itself.
     */
    private static HashMap<String, String> mFileArtistInfo;
    private static HashMap<String, Long> mFileDurationInfo;

    /**
     * Pending requests, kept as a stack so the view queued most recently (usually the one just
     * scrolled into view) is loaded first.
     */
    private Stack<ImageRef> mImageQueue = new Stack<ImageRef>();
    /**
     * Refs already sent to the loader, in send order. Only one request is out at a time, so the
     * head is always the ref that the next reply belongs to.
     */
    private Queue<ImageRef> mRequestQueue = new LinkedList<ImageRef>();
    private ImageCacheUtil mCacheUtil;
    private Handler mImageLoaderHandler;
    private Handler mImageManagerHandler;
    /**
     * True when no request is out. It is read and written only on the UI thread, by sendRequest
     * and the reply handler.
     */
    private boolean mImageLoaderIdle = true;
    private static final int MSG_REQUEST = 1;
    private static final int MSG_REPLY = 2;
    private static final int MSG_STOP = 3;

    private SafeBoxFileLoader() {
        mCacheUtil = new ImageCacheUtil();
        // The no-argument Handler binds to the looper of the constructing thread. from() only runs
        // on the main thread, so replies are handled on the UI thread.
        mImageManagerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                    case MSG_REPLY: {
                        // Pairs this reply with the request it answers.
                        ImageRef imageRef = mRequestQueue.remove();
                        // List rows reuse their views, so the tag shows what the view displays
                        // now. If a view asked for a.jpg and has since been rebound to b.jpg, the
                        // tag b.jpg no longer equals a.jpg and the stale result is dropped.
                        if ((imageRef != null) && (imageRef.imageView != null)
                            && (imageRef.imageView.getTag() != null) && (imageRef.url != null)
                            && (imageRef.url.equals((String) imageRef.imageView.getTag()))) {
                            if (imageRef.viewType == FileCategory.Music) {
                                setArtist(imageRef.fileArtist,
                                    imageRef.fileInfo.getmMusicArtist());
                            } else if (imageRef.viewType == FileCategory.Video) {
                                setDuration(imageRef.fileDuration,
                                    imageRef.fileInfo.getmDuration());
                            }
                            if (msg.obj instanceof Bitmap && msg.obj != null) {
                                Bitmap bitmap = (Bitmap) msg.obj;
                                setImageBitmap(imageRef.imageView, bitmap, false);
                            }
                        }
                    }
                        break;
                    default:
                        break;
                    }
                }
                // This runs for every message, so the loader is freed and the next queued ref is
                // sent even when a reply was discarded.
                mImageLoaderIdle = true;
                if (mImageLoaderHandler != null) {
                    sendRequest();
                }
            }
        };
    }

    /**
     * Must be called on the main thread, which fixes the looper of the reply handler. Creates the
     * singleton and both maps on first use.
     */
    public static SafeBoxFileLoader from() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }
        if (imageManager == null) {
            imageManager = new SafeBoxFileLoader();
        }
        if (mFileArtistInfo == null) {
            mFileArtistInfo = new HashMap<String, String>();
        }
        if (mFileDurationInfo == null) {
            mFileDurationInfo = new HashMap<String, Long>();
        }
        return imageManager;
    }

    /**
     * Returns early when the view or info is null, or when the view is already tagged with this
     * path. isCache records whether an image was shown straight away; background work is skipped
     * only when nothing else is missing.
     */
    public void asyncLoadData(ImageView imageView, TextView fileArtist, TextView fileDuration,
                              CategoryFileInfo info, SafeBoxFile safeBoxFile, int resId,
                              FileCategory viewType) {
        if (imageView == null || info == null) {
            return;
        }
        String url = info.getPath();
        if (imageView.getTag() != null && imageView.getTag().toString().equals(url)) {
            return;
        }
        boolean isCache = false;
        // With no path, only the fallback resource is shown. The tag stays unchanged and nothing
        // is queued.
        if (TextUtils.isEmpty(url)) {
            if (resId > 0) {
                imageView.setImageResource(resId);
            }
        } else {
            // The tag is set before any loading so that later replies can be matched against it.
            imageView.setTag(url);
            Bitmap bitmap = mCacheUtil.getBitmap(url);
            if (bitmap != null) {
                setImageBitmap(imageView, bitmap, false);
                isCache = true;
            } else {
                FileCategory type = FileIconUtil.getCategoryFromPath(url);
                FileIconUtil.getCategoryFromPath(info.getPath());
                // Types other than apk, music, video and image use a shared per-type icon.
                if (type != FileCategory.App && type != FileCategory.Music
                    && type != FileCategory.Video && type != FileCategory.Image) {
                    // Document files are keyed by their finer media file type, so different
                    // document kinds can get different icons.
                    int typeKey = type.hashCode();
                    if (type == FileCategory.Document) {
                        FileIconUtil.MediaFileType mediaFileType = FileIconUtil.getFileType(url);
                        typeKey = mediaFileType.hashCode();
                    }
                    // The cache key is the key's decimal string.
                    bitmap = mCacheUtil.getBitmap("" + typeKey);
                    if (bitmap == null) {
                        bitmap = FileUtil.getFileRealIcon(type, info);
                    }
                    if (bitmap != null) {
                        mCacheUtil.putBitmap("" + type.hashCode(), bitmap);
                        setImageBitmap(imageView, bitmap, false);
                        isCache = true;
                    }
                }
            }
            if (viewType == FileCategory.Music) {// Show the cached artist of the music file.
                String items;
                synchronized (mFileArtistInfo) {
                    items = mFileArtistInfo.get(url);
                }
                if (items != null) {
                    setArtist(fileArtist, items);
                    // Returns only when both the image and the artist came from cache. Otherwise
                    // the ref is queued, and with isCache set the loader only reads the metadata
                    // and takes the bitmap from the memory cache.
                    if (isCache) {
                        return;
                    }
                }
            } else if (viewType == FileCategory.Video) {// Show the cached duration of the video file.
                Long items;
                synchronized (mFileDurationInfo) {
                    items = mFileDurationInfo.get(url);
                }
                if (items != null) {
                    setDuration(fileDuration, items);
                    if (isCache) {
                        return;
                    }
                }
            } else {
                if (isCache) {
                    return;
                }
            }
            // isCache is passed as isGetImage, so the loader knows whether the image still needs
            // loading.
            queueImage(new ImageRef(imageView, fileArtist, fileDuration, url, info, safeBoxFile,
                resId, isCache, viewType));
        }
    }

    /**
     * Removes any older pending ref for the same view, so only its latest binding is loaded. Shows
     * the placeholder resource unless an image is already displayed.
     */
    public void queueImage(ImageRef imageRef) {
        Iterator<ImageRef> iterator = mImageQueue.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().imageView == imageRef.imageView) {
                iterator.remove();
            }
        }
        if (imageRef.resId > 0 && !imageRef.isGetImage) {
            imageRef.imageView.setImageResource(imageRef.resId);
        }
        mImageQueue.push(imageRef);
        // The request goes out now only if the loader is idle; otherwise it waits for the next
        // reply.
        sendRequest();
    }

    /**
     * On first use, starts the "image_loader" thread, whose looper runs ImageLoaderHandler.
     */
    private void sendRequest() {
        if (mImageLoaderHandler == null) {
            HandlerThread imageLoader = new HandlerThread("image_loader");
            imageLoader.start();
            mImageLoaderHandler = new ImageLoaderHandler(imageLoader.getLooper());
        }
        // Only one request is in flight at a time, which keeps mRequestQueue matched to the order
        // of replies.
        if (mImageLoaderIdle && mImageQueue.size() > 0) {
            ImageRef imageRef = mImageQueue.pop();
            Message message = mImageLoaderHandler.obtainMessage(MSG_REQUEST, imageRef);
            mImageLoaderHandler.sendMessage(message);
            mImageLoaderIdle = false;
            mRequestQueue.add(imageRef);
        }
    }

    /**
     * When isTran is true, the bitmap fades in from transparent over 300 ms. Every call in this
     * class passes false.
     */
    private void setImageBitmap(ImageView imageView, Bitmap bitmap, boolean isTran) {
        if (isTran) {
            final TransitionDrawable td = new TransitionDrawable(
                new Drawable[] {
                    new ColorDrawable(ContextCompat.getColor(imageView.getContext(),
                        android.R.color.transparent)),
                    new BitmapDrawable(bitmap) });
            td.setCrossFadeEnabled(true);
            imageView.setImageDrawable(td);
            td.startTransition(300);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    private void setArtist(TextView textView, String artist) {
        textView.setText(artist);
    }

    private void setDuration(TextView textView, long duration) {
        // The duration is formatted by StringUtils.convertTime.
        textView.setText(StringUtils.convertTime(duration));
    }

    /**
     * Runs on the loader thread. It does the file and decode work and always answers MSG_REQUEST
     * through mImageManagerHandler.
     */
    class ImageLoaderHandler extends Handler {
        public ImageLoaderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                case MSG_REQUEST:
                    Bitmap bitmap = null;
                    if (msg.obj != null && msg.obj instanceof ImageRef) {
                        ImageRef imageRef = (ImageRef) msg.obj;
                        String url = imageRef.url;
                        // openSafeBoxDetail yields a File for the safe-box entry, and metadata is
                        // read only if that file exists.
                        File file = SafeBoxHelper.getInstance().openSafeBoxDetail(
                            imageRef.safeBoxFile);
                        if (file != null && file.exists()) {
                            // Music reads the artist. Any other view type reads the info as a
                            // duration, which is stored only when it is non-empty.
                            if (imageRef.viewType == FileCategory.Music) {
                                String mArtist = FileCategoryDetailHelper.readMediaInfo(
                                    file.getAbsolutePath(), imageRef.viewType);
                                imageRef.fileInfo.setmMusicArtist(mArtist);
                                synchronized (mFileArtistInfo) {
                                    mFileArtistInfo.put(imageRef.url, mArtist);
                                }
                            } else {
                                String mDuration = FileCategoryDetailHelper.readMediaInfo(
                                    file.getAbsolutePath(), imageRef.viewType);
                                if (!StringUtils.isEmpty(mDuration)) {
                                    imageRef.fileInfo.setmDuration(Long.valueOf(mDuration));
                                    synchronized (mFileDurationInfo) {
                                        mFileDurationInfo.put(imageRef.url, Long.valueOf(mDuration));
                                    }
                                }
                            }
                        }
                        // Load the image unless it was already shown from the cache
                        if (!imageRef.isGetImage) {
                            if (url == null)
                                break;
                            // Try the bitmap saved on disk first
                            bitmap = mCacheUtil.getBitmapDisk(url);
                            if (bitmap == null) {
                                // Paths containing "dcim" in any case are decoded from the file
                                // with downsampling. Other paths try the memory cache first.
                                if (url.toLowerCase(Locale.ROOT).contains("dcim")) {
                                    bitmap = readThumb(imageRef, url);
                                } else {
                                    bitmap = mCacheUtil.getBitmap(url);
                                }
                                // Cache the loaded bitmap
                                if (bitmap != null) {
                                    mCacheUtil.putBitmap(url, bitmap);
                                } else {
                                    // On OutOfMemoryError the bitmap may stay null. A reply is
                                    // still sent, so the loader is freed.
                                    try {
                                        FileCategory type = FileIconUtil
                                            .getCategoryFromPath(imageRef.fileInfo.getPath());
                                        // Falls back to the category icon, then to decoding the
                                        // file itself.
                                        bitmap = FileUtil.getFileRealIcon(type, imageRef.fileInfo);
                                        if (bitmap != null && url != null) {
                                            mCacheUtil.putBitmap(url, bitmap);
                                        } else if (url != null) {
                                                bitmap = readThumb(imageRef, url);
                                                if (bitmap != null) {
                                                    mCacheUtil.putBitmap(url, bitmap);
                                            }
                                        }
                                    } catch (OutOfMemoryError e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // The image is already on screen, so the cached bitmap is just sent
                            // back with the metadata.
                            bitmap = mCacheUtil.getBitmap(url);
                        }
                    }
                    if (mImageManagerHandler != null) {
                        // The bitmap may be null. The UI side then leaves the image unchanged but
                        // still updates the text and frees the loader.
                        Message message = mImageManagerHandler.obtainMessage(MSG_REPLY, bitmap);
                        mImageManagerHandler.sendMessage(message);
                    }
                    break;
                case MSG_STOP:
                    // Ends the loader thread's message loop.
                    Looper.myLooper().quit();
                    break;
                default:
                    break;
                }
            }
        }

        /**
         * Makes two decode passes: the first reads only the dimensions, and the second decodes
         * with a sample size taken from them.
         */
        private Bitmap readThumb(ImageRef imageRef, String url) {
            Bitmap tBitmap;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 1;
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, opt);
            // Aims for about two million bytes of ARGB output. The factor applies to each side, so
            // it is the square root of the ratio. For example 4000x3000 gives
            // sqrt(12,000,000*4/2,000,000) = 4.9, which the decoder rounds down to a power of two, 4.
            // Images under 500,000 pixels give 0 and are decoded at full size.
            opt.inSampleSize = (int) Math.sqrt(opt.outHeight * opt.outWidth * 4 / (1000.0 * 1000 * 2));
            opt.inJustDecodeBounds = false;
            tBitmap = BitmapFactory.decodeFile(url, opt);
            // When the view has been measured, the bitmap is centre-cropped and scaled to the view
            // size, and the larger decode is recycled. Otherwise it is kept at its decoded size.
            if (imageRef.imageView.getMeasuredWidth() != 0
                && imageRef.imageView.getMeasuredHeight() != 0) {
                tBitmap = ThumbnailUtils.extractThumbnail(tBitmap,
                    imageRef.imageView.getMeasuredWidth(), imageRef.imageView.getMeasuredHeight(),
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
            // Rotates the bitmap by the angle that readPictureDegree reports for the file.
            if (tBitmap != null) {
                tBitmap = ImageRotateUtils.rotaingImageView(ImageRotateUtils
                    .readPictureDegree(url), tBitmap);
            }
            return tBitmap;
        }
    }

    /**
     * One load request: the views to update, the path that identifies it, and the file data the
     * loader reads.
     */
    class ImageRef {
        ImageView imageView;
        TextView fileArtist;
        TextView fileDuration;
        String url;
        CategoryFileInfo fileInfo;
        SafeBoxFile safeBoxFile;
        int resId;
        /**
         * True when the image was already shown from cache when the request was queued, so only
         * metadata needs loading.
         */
        boolean isGetImage;
        FileCategory viewType;

        ImageRef(ImageView imageView, TextView fileArtist, TextView fileDuration, String url,
                 CategoryFileInfo info, SafeBoxFile safeBoxFile, int resId, boolean isGetImage,
                 FileCategory viewType) {
            this.imageView = imageView;
            this.fileArtist = fileArtist;
            this.fileDuration = fileDuration;
            this.url = url;
            this.fileInfo = info;
            this.safeBoxFile = safeBoxFile;
            this.resId = resId;
            this.isGetImage = isGetImage;
            this.viewType = viewType;
        }
    }

    /**
     * Builds a cache file path from the cache directory, "/album", the MD5 of the url and ".png".
     * No separator follows "album", so the result looks like cache/album<md5>.png.
     */
    public String urlToFilePath(String url) {
        StringBuilder filePath = new StringBuilder();
        filePath.append(BaseApplication.getContext().getCacheDir().getAbsolutePath()).append(
            "/album");
        filePath.append(MD5Utils.md5(url)).append(".png");
        return filePath.toString();
    }

    /**
     * Only clears the pending requests. A request already in flight still completes and its reply
     * is still handled.
     */
    public void stop() {
        mImageQueue.clear();
    }

}
