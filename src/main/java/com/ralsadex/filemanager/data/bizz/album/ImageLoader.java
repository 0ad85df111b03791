/*
 * Loads thumbnails and file icons into ImageViews without blocking the UI thread. displayImage
 * first tries the view's tag, the memory cache and icons shared by category. Anything else is
 * pushed onto a newest-first stack, and sendRequest hands one request at a time to a worker
 * HandlerThread. The worker decodes or looks up the bitmap and posts it back to a main-thread
 * handler. That handler applies the bitmap only if the view still shows the same path, then marks
 * the loader idle and dispatches the next request. The idle flag, the stack and the in-flight
 * queue are touched only on the main thread.
 */
package com.ralsadex.filemanager.data.bizz.album;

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

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.utils.FileIconUtil;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.filemanager.utils.ImageRotateUtils;
import com.ralsadex.filemanager.utils.MD5Utils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.Stack;

public class ImageLoader {

    /**
     * MSG_REQUEST carries an ImageRef to the worker. MSG_REPLY carries a Bitmap or null back to
     * the main handler. MSG_STOP quits the worker's looper.
     */
    private static final int MSG_REQUEST = 0x01;
    private static final int MSG_REPLY = 0x02;
    private static final int MSG_STOP = 0x03;

    private static ImageLoader imageManager;

    private Handler mImageLoaderHandler;
    /**
     * Holds pending loads with the newest first, so the views bound most recently load before
     * older ones; queueImage keeps at most one entry per ImageView.
     */
    private Stack<ImageRef> mImageQueue;
    /**
     * Holds requests already sent to the worker, in order. Only one is in flight at a time, so the
     * head always belongs to the next reply.
     */
    private Queue<ImageRef> mRequestQueue;
    /**
     * True when no request is in flight. sendRequest clears it and the reply handler sets it
     * again.
     */
    private boolean mImageLoaderIdle;
    private ImageCacheUtil mCacheUtil;

    private ImageLoader() {
        mImageQueue = new Stack<ImageRef>();
        mRequestQueue = new LinkedList<ImageRef>();
        mImageLoaderIdle = true;
        mCacheUtil = new ImageCacheUtil();
    }

    /**
     * The main-thread check matters because the reply handler is created without a looper when the
     * instance is built. Building it on the UI thread is what makes replies run there.
     */
    public static ImageLoader from() {
        // check if is in main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }

        if (imageManager == null) {
            imageManager = new ImageLoader();
        }
        return imageManager;
    }

    public void displayImage(final ImageView imageview, FileInfo info, int resId) {
        // The matching-tag check skips views already bound to this path, so rebinding the same
        // item does not reload it. An empty path only shows the placeholder and leaves the tag
        // unchanged.
        if (imageview == null || info == null) return;

        String url = info.getPath();
        if (imageview.getTag() != null && imageview.getTag().toString().equals(url)) return;

        if (TextUtils.isEmpty(url)) {
            if (resId > 0) {
                imageview.setImageResource(resId);
            }
            return;
        }

        // The tag is set before any lookup so a late reply for a recycled view can be recognized
        // and dropped.
        imageview.setTag(url);

        Bitmap bitmap = mCacheUtil.getBitmap(url);
        if (bitmap != null) {
            setImageBitmap(imageview, bitmap, false);
            return;
        }

        // Categories other than App, Music, Video and Image share one icon per type, so the key is
        // the category's hashCode, or the finer MediaFileType hashCode for documents, turned into
        // a string. If no icon is produced, the item falls through to the worker queue like media
        // files.
        int cacheKey = -1;
        FileCategory type = FileIconUtil.getCategoryFromPath(url);
        if (type != FileCategory.App && type != FileCategory.Music && type != FileCategory.Video && type != FileCategory.Image) {
            cacheKey = type.hashCode();

            if (type == FileCategory.Document) {
                FileIconUtil.MediaFileType mmType = FileIconUtil.getFileType(url);
                cacheKey = mmType.hashCode();
            }

            bitmap = mCacheUtil.getBitmap("" + cacheKey);
            if (bitmap == null) {
                bitmap = FileUtil.getFileRealIcon(type, info);
            }

            if (bitmap != null) {
                mCacheUtil.putBitmap("" + cacheKey, bitmap);
                setImageBitmap(imageview, bitmap, false);
                return;
            }
        }

        queueImage(new ImageRef(imageview, url, info, resId));
    }

    /**
     * Drops pending entries for the same view so a recycled view loads only its latest path. A
     * request already in flight is not removed; the tag check discards its reply.
     */
    public void queueImage(ImageRef ref) {
        // remove reference by this image view
        Iterator<ImageRef> iterator = mImageQueue.iterator();
        while (iterator.hasNext()) {
            ImageRef r = iterator.next();
            if (r.imageView == ref.imageView) {
                iterator.remove();
            }
        }

        if (ref.resId > 0) {
            ref.imageView.setImageResource(ref.resId);
        }
        mImageQueue.push(ref);
        sendRequest();
    }

    /**
     * The worker thread is started lazily on the first request. A new request is dispatched only
     * when idle, and the popped entry is recorded so the reply can be matched.
     */
    private void sendRequest() {
        if (mImageLoaderHandler == null) {
            HandlerThread imageLoader = new HandlerThread("image_loader");
            imageLoader.start();
            mImageLoaderHandler = new ImageLoaderHandler(imageLoader.getLooper());
        }
        // check if idle
        if (mImageLoaderIdle && mImageQueue.size() > 0) {
            ImageRef ref = mImageQueue.pop();
            Message msg = mImageLoaderHandler.obtainMessage(MSG_REQUEST, ref);
            mImageLoaderHandler.sendMessage(msg);
            mImageLoaderIdle = false;

            mRequestQueue.add(ref);
        }
    }

    /**
     * When isTran is true, the bitmap cross-fades in from transparent over 300 ms; every call
     * shown here passes false.
     */
    private void setImageBitmap(ImageView imageView, Bitmap bitmap, boolean isTran) {
        if (isTran) {
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(ContextCompat.getColor(imageView.getContext(), android.R.color.transparent)),
                    new BitmapDrawable(bitmap)
            });
            td.setCrossFadeEnabled(true);
            imageView.setImageDrawable(td);
            td.startTransition(300);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    public String urlToFilePath(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(BaseApplication.getContext().getCacheDir().getAbsolutePath())
                .append("/album");
        // No separator follows "album", so the result is a file named "album" plus the MD5 of the
        // url and ".png", directly in the cache directory.
        sb.append(MD5Utils.md5(url)).append(".png");
        return sb.toString();
    }

    /**
     * Describes one pending load; url is the file path, used both as the view tag and as the cache
     * key.
     */
    class ImageRef {
        ImageView imageView;
        String url;
        FileInfo fileInfo;
        int resId;

        ImageRef(ImageView imageView, String url, FileInfo info, int resId) {
            this.imageView = imageView;
            this.url = url;
            this.fileInfo = info;
            this.resId = resId;
        }
    }

    class ImageLoaderHandler extends Handler {

        public ImageLoaderHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the worker thread.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;

            switch (msg.what) {
                case MSG_REQUEST: {
                    Bitmap bitmap = null;
                    if (msg.obj != null && msg.obj instanceof ImageRef) {
                        ImageRef ref = (ImageRef) msg.obj;
                        String url = ref.url;
                        if (url == null) break;

                        // Lookup order is the disk cache first. Paths containing "dcim" (in any
                        // case) are then decoded straight from the file; other paths try the
                        // memory cache, then the category icon, then a decoded thumbnail. Each hit
                        // is cached under the url.
                        bitmap = mCacheUtil.getBitmapDisk(url);
                        if (bitmap == null) {
                            if(url.toLowerCase(Locale.ROOT).contains("dcim")){
                                bitmap =readThumb(ref,url);
                            }else {
                                bitmap = mCacheUtil.getBitmap(url);
                            }
                            if (bitmap != null) {
                                mCacheUtil.putBitmap(url, bitmap);
                            } else {
                                try {
                                    FileCategory type = FileIconUtil.getCategoryFromPath(ref.fileInfo.getPath());
                                    bitmap = FileUtil.getFileRealIcon(type, ref.fileInfo);
                                    if (bitmap != null && url != null) {
                                        mCacheUtil.putBitmap(url, bitmap);
                                    } else if (url != null) {
                                        bitmap = readThumb(ref, url);
                                        if (bitmap != null) {
                                            mCacheUtil.putBitmap(url, bitmap);
                                        }
                                    }
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Every request that reaches this point is answered, even with a null bitmap.
                    // The main handler relies on that to remove the queue head and mark the loader
                    // idle.
                    if (mImageManagerHandler != null) {
                        Message reply = mImageManagerHandler.obtainMessage(MSG_REPLY, bitmap);
                        mImageManagerHandler.sendMessage(reply);
                    }
                    break;
                }

                case MSG_STOP: {
                    Looper.myLooper().quit();
                    break;
                }
            }
        }

        /**
         * Decodes twice: a bounds-only pass reads the dimensions, then a sampled pass decodes the
         * pixels. The result is cropped to the view's measured size when the view has been
         * measured, which recycles the sampled bitmap. Finally it is rotated by the angle
         * ImageRotateUtils.readPictureDegree reports for the file.
         */
        private Bitmap readThumb(ImageRef ref, String url) {
            final BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 1;
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, opt);

            // Four bytes per pixel divided by 2,000,000, square-rooted as the factor applies to each
            // side. For example, 4000x3000 gives sqrt(48,000,000 / 2,000,000) = 4.9, which the
            // decoder rounds down to 4. Small images give 0, which decodes at full size.
            opt.inSampleSize = (int) Math.sqrt((opt.outHeight * opt.outWidth * 4) / 2000000.0);
            opt.inJustDecodeBounds = false;

            Bitmap sampledBitmap = BitmapFactory.decodeFile(url, opt);
            Bitmap bitmap;
            if (ref.imageView.getMeasuredWidth() != 0 && ref.imageView.getMeasuredHeight() != 0) {
                bitmap = ThumbnailUtils.extractThumbnail(sampledBitmap, ref.imageView.getMeasuredWidth(), ref.imageView.getMeasuredHeight(),
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } else {
                bitmap = sampledBitmap;
            }

            if (bitmap != null) {
                bitmap = ImageRotateUtils.rotaingImageView(ImageRotateUtils.readPictureDegree(url), bitmap) ;
            }

            return bitmap;
        }
    }

    /**
     * Each MSG_REPLY removes the head of mRequestQueue. The bitmap is applied only if the view's
     * tag still equals the request url; otherwise the view was rebound meanwhile.
     */
    private Handler mImageManagerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case MSG_REPLY:
                        ImageRef ref = mRequestQueue.remove();
                        if (ref != null && ref.imageView != null && ref.imageView.getTag() != null) {
                            if (ref.url == null || !(msg.obj instanceof Bitmap) || msg.obj == null) {
                                break;
                            }

                            Bitmap bitmap = (Bitmap) msg.obj;

                            if (ref.url.equals((String) ref.imageView.getTag()))
                                setImageBitmap(ref.imageView, bitmap, false);
                        }
                        break;
                }
            }

            // This runs after any message, including the early break, so the loader always returns
            // to idle and dispatches the next pending request.
            mImageLoaderIdle = true;

            if (mImageLoaderHandler != null) {
                sendRequest();
            }
        }
    };

    /**
     * Clears only the pending stack. A request already in flight still completes, the worker
     * thread keeps running, and later displayImage calls queue as usual.
     */
    public void stop() {
        mImageQueue.clear();
    }

}
