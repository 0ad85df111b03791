package com.ralsadex.filemanager.data.bizz;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralsadex.filemanager.data.bizz.album.ImageLoader;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;

/**
 * Shows the images of the image screens through ImageLoader. An album's row has its folder as
 * path and its newest image as first path: the album shows that image as its cover.
 */
public class ImageAlumLoader {

    private static ImageAlumLoader sInstance;

    /** Main thread only, as ImageLoader. */
    public static ImageAlumLoader from() {
        if (sInstance == null) {
            sInstance = new ImageAlumLoader();
        }
        return sInstance;
    }

    public void displayImage(ImageView imageView, CategoryFileInfo info, int resId) {
        FileInfo shown = info;
        if (info != null && !TextUtils.isEmpty(info.getFirstPath())) {
            shown = new FileInfo();
            shown.setPath(info.getFirstPath());
            shown.setName(info.getName());
        }
        ImageLoader.from().displayImage(imageView, shown, resId);
    }
}
