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

    public void getCategoryFiles(OnModelLoadListener loadListener, int categoryId, long LocalId, String Local);

    public void getCategoryFileInfo(OnModelLoadListener loadListener, int categoryId);

    public void getStorageFileSearchFiles(OnModelLoadListener loadListener, String key, String path);

    public void getFileSearchFiles(OnModelLoadListener loadListener, int categoryId, String searchName);

    public void getCategoryAlums(OnModelLoadListener loadListener);

    /**
     * Here categoryId is a String and bucketId a long, unlike the int categoryId of the other
     * methods.
     */
    public void getCategoryImagesByBucketName(OnModelLoadListener loadListener, String categoryId, long bucketId, String sortKey);

    public void getSearchImagesByBucketName(OnModelLoadListener loadListener, String categoryId, String searchKey);

    public void getDeleteAlumImages(OnModelLoadListener loadListener, ArrayList<String> mPaths);

    /**
     * property is a greenDAO Property; keyword filters the safebox files.
     */
    public void getSafeboxAllFiles(OnModelLoadListener loadListener, Property property, String keyword);

}
