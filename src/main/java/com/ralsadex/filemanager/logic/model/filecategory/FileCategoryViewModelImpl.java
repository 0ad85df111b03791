package com.ralsadex.filemanager.logic.model.filecategory;

import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper;
import com.ralsadex.filemanager.data.bizz.safebox.SafeBoxHelper;
import com.ralsadex.filemanager.logic.model.OnModelLoadListener;

import de.greenrobot.dao.Property;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the category screens' lists, searches and albums through FileCategoryDetailHelper (the
 * safe box's files through SafeBoxHelper), on the io thread, and hands each result to the
 * listener on the main thread.
 */
public class FileCategoryViewModelImpl implements FileCategoryViewModel {

    /** One page of a category, from offset start, ordered by the MediaStore column order. */
    @Override
    public void getCategoryFiles(OnModelLoadListener loadListener, int categoryId, long start, String order) {
        load(FileCategoryDetailHelper.getCategoryFilesObservable(categoryId, start, order), loadListener);
    }

    /** Every file of a category; for Apps, the installed apps. */
    @Override
    public void getCategoryFileInfo(OnModelLoadListener loadListener, int categoryId) {
        try {
            load(FileCategoryDetailHelper.getCategoryFileInfoObservable(categoryId), loadListener);
        } catch (Exception e) {
            loadListener.onError(e);
        }
    }

    @Override
    public void getStorageFileSearchFiles(OnModelLoadListener loadListener, String key, String path) {
        load(FileCategoryDetailHelper.getStorageFileSearchFilesObservable(path, key), loadListener);
    }

    @Override
    public void getFileSearchFiles(OnModelLoadListener loadListener, int categoryId, String searchName) {
        load(FileCategoryDetailHelper.getFileSearchFilesObservable(categoryId, searchName), loadListener);
    }

    @Override
    public void getCategoryAlums(OnModelLoadListener loadListener) {
        load(FileCategoryDetailHelper.getCategoryAlumsObservable(), loadListener);
    }

    /** One page of an album's images: bucketId, the page's offset, and the order column. */
    @Override
    public void getCategoryImagesByBucketName(OnModelLoadListener loadListener, String bucketId, long start, String order) {
        load(FileCategoryDetailHelper.getCategoryImagesByBucketObservable(bucketId, start, order), loadListener);
    }

    @Override
    public void getSearchImagesByBucketName(OnModelLoadListener loadListener, String bucketId, String searchKey) {
        load(FileCategoryDetailHelper.getSearchImagesByBucketObservable(bucketId, searchKey), loadListener);
    }

    @Override
    public void getDeleteAlumImages(OnModelLoadListener loadListener, ArrayList<String> mPaths) {
        load(FileCategoryDetailHelper.getDeleteAlumImagesObservable(mPaths), loadListener);
    }

    /** The safe box's files sorted by property; order is the direction ("desc" or "asc"). */
    @Override
    public void getSafeboxAllFiles(OnModelLoadListener loadListener, Property property, String order) {
        load(SafeBoxHelper.getInstance().querySafeBoxFiles(property, order), loadListener);
    }

    private static <T> void load(Observable<T> observable, final OnModelLoadListener loadListener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onStart() {
                        loadListener.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        loadListener.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadListener.onError(e);
                    }

                    @Override
                    public void onNext(T data) {
                        loadListener.onNext(data);
                    }
                });
    }
}
