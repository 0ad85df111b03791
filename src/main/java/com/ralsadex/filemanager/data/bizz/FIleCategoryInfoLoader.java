/*
 * Fills a list row's icon, size, artist and duration text: cached values are applied on the
 * calling thread and the rest is fetched on one background HandlerThread. asyncLoadData resolves
 * what it can from the bitmap cache and the three static maps, then queueImage pushes an ImageRef
 * onto a stack. sendRequest pops requests one at a time to the worker, which reads the file
 * length, the artist or duration from the database, and a bitmap, then replies to a handler on the
 * main looper. That handler applies the results only if the view's tag still equals the path, then
 * marks the loader idle and sends the next request. The worker writes the static maps and callers
 * read them, hence the synchronized blocks.
 */
package com.ralsadex.filemanager.data.bizz;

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
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.album.ImageCacheUtil;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.utils.FileIconUtil;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.filemanager.utils.ImageRotateUtils;
import com.ralsadex.filemanager.utils.MD5Utils;
import com.ralsadex.filemanager.utils.StringUtils;
import com.ralsadex.filemanager.utils.ToolsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.Stack;

public class FIleCategoryInfoLoader {
    /**
     * The shared instance is created by from() on the main thread. mImageManagerHandler uses the
     * no-arg Handler constructor, which binds to the constructing thread's looper, so that guard
     * makes replies run on the UI thread.
     */
    private static FIleCategoryInfoLoader imageManager = null;
    /**
     * Pending requests, kept as a Stack so the newest request, such as the row just bound, is
     * served first.
     */
    private Stack<ImageRef> mImageQueue = new Stack<ImageRef>();
    /**
     * Requests already handed to the worker, in send order. The reply handler removes the head,
     * which is the single outstanding request.
     */
    private Queue<ImageRef> mRequestQueue = new LinkedList<ImageRef>();
    /**
     * False while a request is on the worker. Each reply the handler receives sets it back to true
     * so sendRequest can dispatch the next one.
     */
    private boolean mImageLoaderIdle = true;
    private android.os.Handler mImageLoaderHandler;
    private final static int MSG_REQUEST = 1;
    private final static int MSG_REPLY = 2;
    private final static int MSG_STOP = 3;
    private ImageCacheUtil mCacheUtil = null;
    /**
     * Maps keyed by file path and shared across threads. The worker puts values and asyncLoadData
     * reads them, so a rebound row shows its text without another lookup.
     */
    private static HashMap<String, String> mFileArtistInfo = null;
    private static HashMap<String, Long> mFileDurationInfo = null;
    private static HashMap<String, Long> mFileSizeInfo = null;

    /**
     * Rejects calls off the main thread, then creates the instance and the maps on first use. The
     * three maps are created together, and only when all three are still null.
     */
    public static FIleCategoryInfoLoader from() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }
        if (imageManager == null) {
            imageManager = new FIleCategoryInfoLoader();
        }
        if (mFileArtistInfo == null
                && mFileDurationInfo == null
                && mFileSizeInfo == null) {
            mFileArtistInfo = new HashMap<String, String>();
            mFileDurationInfo = new HashMap<String, Long>();
            mFileSizeInfo = new HashMap<String, Long>();
        }
        return imageManager;
    }

    private FIleCategoryInfoLoader() {
        mCacheUtil = new ImageCacheUtil();
    }

    public void asyncLoadData(ImageView imageView, TextView fileArtist, TextView fileDuration,
                              TextView fileSize, CategoryFileInfo info, int resId, FileCategory viewType) {
        if (imageView == null || info == null) {
            return;
        }
        String url = info.getPath();
        // A view whose tag already equals this path is bound to it and has its data shown or a
        // request pending, so nothing is done. The tag is also what the reply handler checks
        // later.
        if (imageView.getTag() != null && imageView.getTag().toString().equals(url)) {

            return;
        }

        // For an empty path, only the fallback resource (when resId is positive) is shown and no
        // request is queued.
        if (TextUtils.isEmpty(url)) {
            if (resId > 0) {
                imageView.setImageResource(resId);
            }
            return;
        }
        // The tag is set before any async work, so a reply for an older path on this reused view
        // is discarded.
        imageView.setTag(url);
        boolean isCache = false;
        Bitmap bitmap = mCacheUtil.getBitmap(url);
        if (bitmap != null) {
            setImageBitmap(imageView, bitmap ,false);
            isCache = true;
        } else {
            FileCategory type = FileIconUtil.getCategoryFromPath(url);
            FileIconUtil.getCategoryFromPath(info.getPath());
            // Media and app types get per-file pictures from the worker. Other types share one
            // icon per category, looked up by typeKey.
            if (type == FileCategory.App || type == FileCategory.Music || type == FileCategory.Video
                    || type == FileCategory.Image) {
            } else {
                int typeKey = type.hashCode();
                if (type == FileCategory.Document) { // 给doc做缓存时必须根据文档类型做缓存，否则会出错
                    FileIconUtil.MediaFileType mediaType = FileIconUtil
                            .getFileType(url);
                    typeKey = mediaType.hashCode();
                }
                // On a miss the icon is built from the category and file info. It is then stored
                // under the category's hash code and shown at once, and isCache is set to true.
                bitmap = mCacheUtil.getBitmap(typeKey + "");
                if (bitmap == null) {
                    bitmap = FileUtil.getFileRealIcon(type, info);
                }
                if (bitmap != null) {
                    mCacheUtil.putBitmap(type.hashCode() + "", bitmap);
                    setImageBitmap(imageView, bitmap, false);
                    isCache = true;
                }
            }
        }


        // A size the worker already read for this path is shown and copied into info. The worker
        // only reads a size when it is 0, so this skips a second read.
        Long size;
        synchronized (mFileSizeInfo) {
            size = mFileSizeInfo.get(url);
        }
        if (size != null) {
            setSize(fileSize, size);
            info.setSize(size);
        }
        // For music and video rows, when both the image and the artist or duration are cached, the
        // row is complete and no request is queued. Otherwise a request is queued, with isCache
        // telling the worker whether to skip the image.
        if (viewType == FileCategory.Music) {
            String items;
            synchronized (mFileArtistInfo) {
                items = mFileArtistInfo.get(url);
            }
            if (items != null && isCache) {
                setArtist(fileArtist, items);
                return;
            }
        } else if (viewType == FileCategory.Video) {
            Long items;
            synchronized (mFileDurationInfo) {
                items = mFileDurationInfo.get(url);
            }
            if (items != null && isCache) {
                setDuration(fileDuration, items);
                return;
            }
        }
        queueImage(new ImageRef(imageView, fileArtist, fileDuration, fileSize, url, info, resId, isCache, viewType));
    }


    /**
     * Drops any pending request for the same ImageView so a recycled view only loads its latest
     * path. The placeholder resource is shown while the image is outstanding, and the new request
     * goes on top of the stack.
     */
    public void queueImage(ImageRef imageRef) {
        Iterator<ImageRef> iterator = mImageQueue.iterator();
        while (iterator.hasNext()) {
            ImageRef imageRefTem = iterator.next();
            if (imageRefTem.imageView == imageRef.imageView) {
                iterator.remove();
            }
        }
        if (imageRef.resId > 0 && !imageRef.isGetImage) {
            imageRef.imageView.setImageResource(imageRef.resId);
        }
        mImageQueue.push(imageRef);
        sendRequest();
    }

    private void sendRequest() {
        // The worker thread and its handler are created on the first request and kept afterwards.
        if (mImageLoaderHandler == null) {
            HandlerThread thread = new HandlerThread("image_loader");
            thread.start();
            mImageLoaderHandler = new ImageLoaderHandler(thread.getLooper());
        }

        // Dispatches only when idle. The popped ref is recorded in mRequestQueue so the reply can
        // be matched back to its views.
        if (mImageLoaderIdle && mImageQueue.size() > 0) {
            ImageRef imageRef = mImageQueue.pop();
            Message msg = mImageLoaderHandler.obtainMessage(MSG_REQUEST, imageRef);
            mImageLoaderHandler.sendMessage(msg);
            mImageLoaderIdle = false;
            mRequestQueue.add(imageRef);
        }
    }

    /**
     * Runs on the image_loader thread. Each MSG_REQUEST fills fields of the ImageRef's
     * CategoryFileInfo, produces an optional bitmap, then posts MSG_REPLY.
     */
    class ImageLoaderHandler extends android.os.Handler {

        public ImageLoaderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REQUEST:
                    Bitmap bitmap = null;
                    if (msg.obj != null && msg.obj instanceof ImageRef) {
                        ImageRef imageRef = (ImageRef) msg.obj;
                        String url = imageRef.url;
                        // A size of 0 is taken as unknown. It is read from the file length,
                        // and isGetSize tells the reply handler to update
                        // the size text.
                        if (imageRef.fileInfo.getSize() == 0) {
                            File file = new File(imageRef.fileInfo.getPath());
                            if (file != null && file.exists())
                                try {
                                    FileInputStream fis = null;
                                    fis = new FileInputStream(file);
                                    long size = file.length();
                                    fis.close();
                                    imageRef.isGetSize = true;
                                    imageRef.fileInfo.setSize(size);
                                    synchronized (mFileSizeInfo) {
                                        mFileSizeInfo.put(imageRef.url, size);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }


                        switch (imageRef.viewType) {
                            case Music:
                                // The artist is looked up by database id only when it is empty or
                                // equal to the default placeholder string. The result is cached
                                // per path for later binds.
                                if (StringUtils.isEmpty(imageRef.fileInfo.getmMusicArtist()) || imageRef.fileInfo.getmMusicArtist().equals(BaseApplication.getContext().getResources()
                                        .getString(R.string.music_artist_default))) {

                                    String mArtist = FileCategoryDetailHelper.getCategoryFilesArtistById(imageRef.fileInfo.getDatabaseId());
                                    imageRef.fileInfo.setmMusicArtist(mArtist);
                                    synchronized (mFileArtistInfo) {
                                        mFileArtistInfo.put(imageRef.url, mArtist);
                                    }
                                }
                                break;
                            case Video:
                                // A duration of 0 counts as unknown and triggers a database lookup
                                // by id.
                                if (imageRef.fileInfo.getmDuration() == 0) {
                                    long mDuration = FileCategoryDetailHelper.getCategoryFilesDurationById(imageRef.fileInfo.getDatabaseId());
                                    imageRef.fileInfo.setmDuration(mDuration);
                                    synchronized (mFileDurationInfo) {
                                        mFileDurationInfo.put(imageRef.url, mDuration);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // Image work is skipped when the main thread already showed a cached
                        // bitmap.
                        if (!imageRef.isGetImage) {
                            if (url == null) {
                                break;
                            }
                            // Lookup order is: the disk cache; then a decoded thumbnail for paths
                            // containing dcim in any case, or the memory-cache getBitmap for other
                            // paths; then the category icon; then a decoded thumbnail. Each hit is
                            // stored via putBitmap under the path.
                            bitmap = mCacheUtil.getBitmapDisk(url);
                            if (bitmap == null) {
                                if (url.toLowerCase(Locale.ROOT).contains("dcim")) {
                                    bitmap = readThumb(imageRef, url);
                                } else {
                                    bitmap = mCacheUtil.getBitmap(url);
                                }
                                if (bitmap != null) {
                                    mCacheUtil.putBitmap(url, bitmap);
                                } else {
                                    try {
                                        FileCategory type = FileIconUtil.getCategoryFromPath(imageRef.fileInfo.getPath());
                                        bitmap = FileUtil.getFileRealIcon(type, imageRef.fileInfo);
                                        if (bitmap != null && url != null) {
                                            mCacheUtil.putBitmap(url, bitmap);
                                        } else {
                                            if (url != null) {
                                                bitmap = readThumb(imageRef, url);
                                                if (bitmap != null) {
                                                    mCacheUtil.putBitmap(url, bitmap);
                                                }
                                            }
                                        }
                                    } catch (OutOfMemoryError e) {
                                        e.printStackTrace();

                                    }
                                }
                            }

                        }

                    }
                    // The reply carries whatever bitmap was found, possibly null. The reply
                    // handler is what resets mImageLoaderIdle and starts the next request.
                    if (mImageManagerHandler != null) {
                        Message message = mImageManagerHandler.obtainMessage(
                                MSG_REPLY, bitmap);
                        mImageManagerHandler.sendMessage(message);
                    }
                    break;
                case MSG_STOP:
                    Looper.myLooper().quit();
                    break;

            }
        }

        /**
         * Two-pass decode: read the bounds only, then decode at a sample size, which applies to
         * each side. For 4000x3000, sqrt(4000*3000*4/2000000) = 4.9, which BitmapFactory rounds
         * down to 4. Images under 500,000 pixels get 0, which is treated as 1.
         */
        private Bitmap readThumb(ImageRef imageRef, String url) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 1;
            opt.inJustDecodeBounds = true;
            Bitmap tBitmap = BitmapFactory.decodeFile(url, opt);
            opt.inSampleSize = (int) Math.sqrt(opt.outHeight * opt.outWidth * 4 / 2000000.0);
            opt.inJustDecodeBounds = false;

            tBitmap = BitmapFactory.decodeFile(url, opt);
            Bitmap bitmap;
            // When the view has been measured, the decoded image is center-cropped to its size and
            // the intermediate bitmap is recycled. Otherwise the sampled decode is used as is.
            if (imageRef.imageView.getMeasuredWidth() != 0 && imageRef.imageView.getMeasuredHeight() != 0) {
                bitmap = ThumbnailUtils.extractThumbnail(tBitmap,
                        imageRef.imageView.getMeasuredWidth(),
                        imageRef.imageView.getMeasuredHeight(),
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } else {
                bitmap = tBitmap;
            }
            // Rotated by the angle readPictureDegree reports for the file.
            if (bitmap != null)
                bitmap = ImageRotateUtils.rotaingImageView(ImageRotateUtils.readPictureDegree(url), bitmap);

            return bitmap;
        }

    }

    /**
     * Runs on the main looper (see from()). It applies a worker result to the views, then releases
     * the worker for the next request.
     */
    private Handler mImageManagerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REPLY:

                    // The head of mRequestQueue is the request this reply answers, since only one
                    // is sent at a time.
                    ImageRef imageRef = mRequestQueue.remove();
                    if (imageRef == null || imageRef.imageView == null) {
                        break;
                    }

                    // Results are discarded when the view's tag no longer equals the request path,
                    // for example when the row was rebound to another file during loading. The
                    // idle reset below still runs.
                    if (imageRef.imageView.getTag() == null || imageRef.url == null || !imageRef.url.equals((String) (imageRef.imageView.getTag()))) {
                        break;
                    }
                    // Text fields are updated only from what the worker filled in: size when
                    // isGetSize is set, and artist or duration by row type.
                    if (imageRef.isGetSize) {
                        setSize(imageRef.fileSize, imageRef.fileInfo.getSize());
                    }
                    if (imageRef.viewType == FileCategory.Music) {
                        setArtist(imageRef.fileArtist, imageRef.fileInfo.getmMusicArtist());
                    } else if (imageRef.viewType == FileCategory.Video) {
                        setDuration(imageRef.fileDuration, imageRef.fileInfo.getmDuration());
                    }
                    if (msg.obj instanceof Bitmap && msg.obj != null) {
                        Bitmap bitmap = (Bitmap) msg.obj;

                        // isGetImage means a cached bitmap is already on screen, so no worker
                        // bitmap is applied.
                        if (!imageRef.isGetImage) {
                            setImageBitmap(imageRef.imageView, bitmap, false);
                        }
                    }
            }

            // Runs after every message, including discarded ones, so the pending stack keeps
            // draining.
            mImageLoaderIdle = true;
            if (mImageLoaderHandler != null) {
                sendRequest();
            }
        }
    };


    /**
     * One load request holds the target views, the path used as cache key and tag check, and the
     * file info the worker fills in. isGetImage marks an image already shown from cache, and the
     * worker sets isGetSize after reading the file length.
     */
    class ImageRef {
        ImageView imageView;
        TextView fileArtist, fileDuration, fileSize;
        String url;
        int resId;
        CategoryFileInfo fileInfo;
        boolean isGetImage, isGetSize;
        FileCategory viewType;

        ImageRef(ImageView imageView, TextView fileArtist, TextView fileDuration, TextView fileSize, String url,
                 CategoryFileInfo fileInfo, int resId, boolean getImage, FileCategory type) {
            this.imageView = imageView;
            this.fileArtist = fileArtist;
            this.fileDuration = fileDuration;
            this.fileSize = fileSize;
            this.url = url;
            this.fileInfo = fileInfo;
            this.resId = resId;
            this.isGetImage = getImage;
            this.viewType = type;
        }
    }


    /**
     * With isTran, the view cross-fades from transparent to the bitmap over 300 ms. Otherwise the
     * bitmap is set directly.
     */
    private void setImageBitmap(ImageView imageView, Bitmap bitmap, boolean isTran) {
        if (isTran) {
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(ContextCompat.getColor(imageView.getContext(),
                            android.R.color.transparent)),
                    new BitmapDrawable(bitmap)
            });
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
        textView.setText(StringUtils.convertTime(duration));
    }

    private void setSize(TextView textView, long size) {
        textView.setText(ToolsUtil.convertStorage(size));
    }

    /**
     * The path is the app cache directory, then /album immediately followed by the MD5 of the url,
     * then .png.
     */
    public String urlToFilePath(String url) {
        StringBuilder filePath = new StringBuilder();
        filePath.append(BaseApplication.getContext().getCacheDir().getAbsolutePath()).append("/album");
        filePath.append(MD5Utils.md5(url)).append(".png");
        return filePath.toString();
    }

    /**
     * Clears only pending requests. A request already on the worker still completes, and its reply
     * then finds nothing left to send.
     */
    public void stop() {
        mImageQueue.clear();
    }

}
