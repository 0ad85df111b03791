package com.ralsadex.filemanager.logic.model.filecategory;

import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.mvp.model.IModel;

import de.greenrobot.dao.Property;

import java.util.ArrayList;

/**
 * Data operations for the category screens. Each call reports its results through the given
 * OnModelLoadListener.
 */
public interface FileCategoryViewModel extends IModel {

    public void getCategoryFiles(OnModelLoadListener loadListener, int categoryId, long start, String order);

    public void getCategoryFileInfo(OnModelLoadListener loadListener, int categoryId);

    public void getStorageFileSearchFiles(OnModelLoadListener loadListener, String key, String path);

    public void getFileSearchFiles(OnModelLoadListener loadListener, int categoryId, String searchName);

    public void getCategoryAlums(OnModelLoadListener loadListener);

    /**
     * Here bucketId is the album's id as a String, start the page's offset and order the order
     * column.
     */
    public void getCategoryImagesByBucketName(OnModelLoadListener loadListener, String bucketId, long start, String order);

    public void getSearchImagesByBucketName(OnModelLoadListener loadListener, String bucketId, String searchKey);

    public void getDeleteAlumImages(OnModelLoadListener loadListener, ArrayList<String> mPaths);

    /**
     * property is a greenDAO Property to sort by; order is the direction ("desc" or "asc").
     */
    public void getSafeboxAllFiles(OnModelLoadListener loadListener, Property property, String order);

}
