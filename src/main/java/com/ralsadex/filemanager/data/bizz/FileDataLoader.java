/*
 * Loads file-list thumbnails and folder item counts without blocking the main thread.
 * asyncLoadData runs on the main thread and shows whatever the memory cache or a shared per-type
 * icon already provides; anything still missing becomes an ImageRef pushed onto a stack.
 * sendRequest hands one request at a time to an "image_loader" HandlerThread, which counts the
 * folder's entries, loads a bitmap if needed and replies to mImageManagerHandler. That reply
 * handler applies the result only if the view still shows the same path, then dispatches the next
 * request. Instances come only from from() on the main thread, because the reply Handler binds to
 * the looper of the thread that constructs the object.
 */
package com.ralsadex.filemanager.data.bizz;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.data.bizz.album.ImageCacheUtil;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.utils.FileIconUtil;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.filemanager.utils.ImageUtils;
import com.ralsadex.filemanager.utils.MD5Utils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class FileDataLoader {

    /**
     * Singleton created lazily by from(); every caller shares its queues, loader thread and bitmap
     * cache.
     */
    private static FileDataLoader imageManager;
    /**
     * Item counts keyed by file path; the loader thread writes them and the main thread reads
     * them, so a concurrent map is used.
     */
    private static ConcurrentHashMap<String, Integer> mItemCount;

    private FileDataLoader() {
    }

    /**
     * Throws when called off the main thread; repeated calls return the same instance and create
     * the count map only once.
     */
    public static FileDataLoader from() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }
        if (imageManager == null) {
            imageManager = new FileDataLoader();
        }
        if(mItemCount == null){
            mItemCount = new ConcurrentHashMap<>();
        }
        return imageManager;
    }

    /**
     * Shows the best image available right away and queues background work for whatever is still
     * missing; imageView and fileInfo must be non-null or nothing happens, and itemCount is only
     * touched for directories.
     */
    public void asyncLoadData(ImageView imageView, TextView itemCount, FileInfo fileInfo,
                              int resId) {
        if (imageView == null || fileInfo == null) {
            return;
        }
        String url = fileInfo.getPath();

        // A view whose tag already equals this path is taken to be showing this file, so rebinding
        // the same row does no work at all.
        if (imageView != null && imageView.getTag() != null && imageView.getTag().toString()
                .equals(url)) {

        } else {
            // With an empty path nothing is queued; the view only gets the resId placeholder, and
            // only when resId is positive.
            if (TextUtils.isEmpty(url)) {
                if (resId > 0) {
                    imageView.setImageResource(resId);
                }
            } else {
                // The tag records which path this view should now display; the reply handler
                // compares against it to discard results for views that were rebound to another
                // file.
                imageView.setTag(url);
                boolean iscache = false;
                Bitmap bitmap = mCacheUtil.getBitmap(url);
                if (bitmap != null) {
                    setImageBitmap(imageView, bitmap, false);
                    iscache = true;
                } else {
                    FileCategory type = FileIconUtil.getCategoryFromPath(url);
                    FileCategory category = FileIconUtil.getCategoryFromPath(fileInfo.getPath());
                    // App, music, video and image files get per-file pictures, which are left to
                    // the loader thread, so iscache stays false for them.
                    if(category == FileCategory.App
                            || category == FileCategory.Music
                            || category == FileCategory.Video
                            || category == FileCategory.Image) {
                    } else {
                        // Other files share one icon per type, cached under the decimal string of
                        // the category's hash, or for documents the media file type's hash, so
                        // every file of one document type reuses a single cached bitmap.
                        int typeKey = type.hashCode();
                        if(type==FileCategory.Document) {
                            FileIconUtil.MediaFileType mediaFileType = FileIconUtil.getFileType(url);
                            typeKey = mediaFileType.hashCode();
                        }
                        bitmap = mCacheUtil.getBitmap("" + typeKey);
                        if (bitmap == null) {
                            bitmap = FileUtil.getFileRealIcon(type, fileInfo);
                        }
                        if (bitmap != null) {
                            mCacheUtil.putBitmap("" + typeKey, bitmap);
                            setImageBitmap(imageView, bitmap, false);
                            iscache = true;
                        }
                    }
                }
                // Background work is skipped only when both a count is already known and an image
                // was shown; otherwise a request is queued, and iscache tells the loader whether
                // it can skip the image step and compute just the count.
                Integer count = mItemCount.get(url);
                if(count != null && iscache){
                    setFileItemsCount(itemCount,count,fileInfo.isDir());
                }else{
                    queueImage(new ImageRef(imageView, itemCount, url, fileInfo, resId, iscache));
                }
            }
        }
    }


    /**
     * One pending load for one view; isGetImage true means an image is already shown and only the
     * item count is still needed.
     */
    class ImageRef {
        ImageView imageView;
        TextView itemCount;
        String url;
        int resId;
        boolean isGetImage;
        FileInfo fileInfo ;
        ImageRef(ImageView imageView,TextView itemCount, String url , FileInfo fileInfo ,int resId,boolean isimageCache) {
            this.imageView = imageView;
            this.itemCount = itemCount;
            this.url = url;
            this.fileInfo = fileInfo;
            this.resId = resId;
            this.isGetImage = isimageCache;
        }
    }

    /**
     * Waiting requests, served last-in first-out so the rows bound most recently are loaded first.
     */
    private Stack<ImageRef> mImageQueue = new Stack<ImageRef>();

    /**
     * Requests already handed to the loader, in send order; since at most one is in flight, the
     * head always belongs to the next reply.
     */
    private Queue<ImageRef> mRequestQueue = new LinkedList<ImageRef>();

    private static final int  MSG_REQUEST = 1;

    private static final int  MSG_REPLY = 2;

    private static final int  MSG_STOP = 3;

    /**
     * Drops any older waiting request for the same view, shows the placeholder when no image is on
     * screen yet, pushes the new request and tries to dispatch it.
     */
    public void queueImage(ImageRef imgRef) {
        // Remove duplicate request
        Iterator<ImageRef> liter = mImageQueue.iterator();

        while (liter.hasNext()) {
            if (liter.next().imageView == imgRef.imageView) {
                liter.remove();
            }
        }

        if (imgRef.resId > 0 && !imgRef.isGetImage) {
            imgRef.imageView.setImageResource(imgRef.resId);
        }
        mImageQueue.push(imgRef);

        // send request
        sendRequest();
    }

    /**
     * True while no request is at the loader thread; sendRequest clears it and the reply handler
     * sets it again, which keeps at most one request in flight.
     */
    private boolean mImageLoaderIdle = true;
    private Handler mImageLoaderHandler;

    private void sendRequest() {
        // The loader thread is started on the first request and reused for all later ones.
        if (mImageLoaderHandler == null) {
            HandlerThread thread = new HandlerThread("image_loader");
            thread.start();
            mImageLoaderHandler = new ImageLoaderHandler(
                    thread.getLooper());
        }
        if (mImageLoaderIdle && mImageQueue.size() > 0) {
            ImageRef imgRef = mImageQueue.pop();
            Message msg = mImageLoaderHandler.obtainMessage(MSG_REQUEST,
                    imgRef);
            mImageLoaderHandler.sendMessage(msg);
            mImageLoaderIdle = false;
            mRequestQueue.add(imgRef);
        }

    }

    /**
     * Runs on the image_loader thread, one request at a time.
     */
    class ImageLoaderHandler extends Handler {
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
                    if (msg.obj != null && (msg.obj instanceof ImageRef)) {
                        ImageRef imageRef = (ImageRef) msg.obj;

                        String url = imageRef.url;
                        File file = new File(imageRef.fileInfo.getPath());
                        // The entry count is computed for every request, files included, and
                        // stored both on the FileInfo and in the shared map so later binds can
                        // skip this work.
                        int mCount = (int)FileUtil.getDirContains(file);
                        imageRef.fileInfo.setCount(mCount);
                        mItemCount.put(url,mCount);
                        if (!imageRef.isGetImage) {
                            if(url==null) break;
                            // Lookup order is disk cache, then a thumbnail for paths containing
                            // "dcim" in any case or the memory cache for others, then the file's
                            // real icon, then a thumbnail; each bitmap found is put into the cache
                            // under the path.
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
                                        } else if(url!=null){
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
                        }
                    }
                    // A reply is sent even when no bitmap was found, because the main-thread
                    // handler uses every reply to free the loader and dispatch the next request.
                    if (mImageManagerHandler != null) {
                        msg = mImageManagerHandler.obtainMessage(MSG_REPLY, bitmap);
                        mImageManagerHandler.sendMessage(msg);
                    }
                    break;
                case MSG_STOP:
                    Looper.myLooper().quit();
                    break;
            }
        }

        /**
         * Scales the thumbnail to the view's measured width and height, read here from the loader
         * thread.
         */
        private Bitmap readThumb(ImageRef imageRef, String url) {
            return ImageUtils.getImageThumbnail(url, imageRef.imageView.getMeasuredWidth(), imageRef.imageView.getMeasuredHeight());
        }
    }

    /**
     * Created with the constructing thread's looper, which from() guarantees is the main looper,
     * so view updates happen on the UI thread.
     */
    private Handler mImageManagerHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg != null){

                switch (msg.what) {
                    case MSG_REPLY:
                        //loading over task
                        ImageRef imageRef = mRequestQueue.remove();
                        // Results are applied only if the view's tag still equals the request's
                        // path; a view rebound to another file meanwhile keeps its new content.
                        if (imageRef != null && imageRef.imageView != null && imageRef.imageView.getTag() != null
                                && imageRef.url != null && imageRef.url.equals((String) imageRef.imageView.getTag())) {

                            setFileItemsCount(imageRef.itemCount, imageRef.fileInfo.getCount(), imageRef.fileInfo.isDir());
                            if (msg.obj instanceof Bitmap && msg.obj != null) {
                                final Bitmap bitmap = (Bitmap) msg.obj;
                                if (!imageRef.isGetImage) {
                                    setImageBitmap(imageRef.imageView, bitmap, false);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // Reached for every message, so the loader is marked idle and the next waiting request
            // goes out even when the reply was discarded.
            mImageLoaderIdle = true;
            if (mImageLoaderHandler != null) {
                sendRequest();
            }
        }
    };

    private ImageCacheUtil mCacheUtil = new ImageCacheUtil();

    /**
     * With istrans the bitmap fades in from transparent over 300 ms; the calls in this class pass
     * false and set the bitmap directly.
     */
    private void setImageBitmap(ImageView imageView, Bitmap bitmap, boolean istrans) {
        if (istrans) {
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(ContextCompat.getColor
                    (imageView.getContext(), android.R.color.transparent)),
                    new BitmapDrawable(bitmap)});
            td.setCrossFadeEnabled(true);
            imageView.setImageDrawable(td);
            td.startTransition(300);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Only directories show a count; for files the text view is left as it is.
     */
    private void setFileItemsCount(TextView textView, long file_counts, boolean is_dir){
        if(is_dir) {
            String items = FileUtil.getDirContainItemsText(file_counts);
            textView.setText(items);
        }
    }

    /*
    * Maps a url to <cache dir>/album<md5(url)>.png
    */
    public String urlToFilePath(String url) {
        StringBuilder path = new StringBuilder();

        path.append(BaseApplication.getContext().getCacheDir().getAbsolutePath()).append("/album");
        path.append(MD5Utils.md5(url)).append(".png");

        return path.toString();
    }

    /**
     * Clears only requests still waiting; one already at the loader thread still finishes and
     * replies.
     */
    public void stop() {
        mImageQueue.clear();
    }

    /**
     * Forgets all counts, so the next asyncLoadData for any path queues a fresh count.
     */
    public void clearCache(){
        if(mItemCount != null) {
            mItemCount.clear();
        }
    }

    /**
     * Forgets one path's count so its next bind recounts it.
     */
    public void clearCache(String url){
        if(mItemCount != null && mItemCount.containsKey(url)) {
            mItemCount.remove(url);
        }
    }

    /**
     * Static so it can be called without an instance; the count map is concurrent, so background
     * threads may call it.
     */
    public static void clearCacheFromThread(String url){
        if(mItemCount != null && mItemCount.containsKey(url)) {
            mItemCount.remove(url);
        }
    }
}
