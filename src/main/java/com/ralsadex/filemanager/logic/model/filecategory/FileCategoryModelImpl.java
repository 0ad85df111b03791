/*
 * Loads storage card data for a category and hands it to a listener. On Android 6.0 and above it
 * first requests write storage permission through RxPermissions, and loading starts only inside
 * that callback once permission is granted. On older versions it loads straight away. The load
 * subscribes to FileCategoryDataManager's observable on the io scheduler and delivers onNext and
 * onError to the listener on the main thread. onCompleted is left empty, so the listener receives
 * no completion signal.
 */
package com.ralsadex.filemanager.logic.model.filecategory;

import android.os.Build;

import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.FileCategoryDataManager;
import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.mvp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 对文件类别中文件数据的操作在这里，具体处理可能不在这里
 */
public class FileCategoryModelImpl implements FileCategoryModel {
    private static final String TAG = "FileCategoryModelImpl";

    @Override

    public void getDetailSDCardInfo(final FileCategory fileCategory, final OnModelLoadListener eachSDCardInfoLoadListener) {
        //拥有 Android6.0权限管理的手机才执行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0 and above, storage write permission is requested first. If it is
            // denied, a toast is shown and the listener gets onError.
            RxPermissions.getInstance(BaseApplication.getContext())
                    .request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {

                                // Loading starts inside the permission callback, so results always
                                // arrive asynchronously, after getDetailSDCardInfo has returned.
                                getDetailSDCardInfoFromManager(fileCategory, eachSDCardInfoLoadListener);
                            } else {
                               ToastUtils.showShort(R.string.refuse_the_permission);
                               eachSDCardInfoLoadListener.onError(new SecurityException("WRITE_EXTERNAL_STORAGE permission denied"));
                            }
                        }
                    });
        } else {
            //没有Android6.0权限管理的手机，获取数据
           getDetailSDCardInfoFromManager(fileCategory, eachSDCardInfoLoadListener);

        }
    }


    /**
     * 从FileCategoryDataManager获取所有SD卡的数据并回调给监听器
     */
    private void getDetailSDCardInfoFromManager(FileCategory fileCategory, final OnModelLoadListener eachSDCardInfoLoadListener) {
        // The observable does no work until it is subscribed below.
        Observable<List<SDCardInfo>> mObservable = FileCategoryDataManager.getDetailSDCardInfoObservable(fileCategory);

        // subscribeOn moves the loading onto the io scheduler, and observeOn brings callbacks back
        // to the main thread, so listeners may update the UI.
        mObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SDCardInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors pass to the listener unchanged, with no retry.
                        eachSDCardInfoLoadListener.onError(e);
                    }

                    @Override
                    public void onNext(List<SDCardInfo> list) {
                        Logger.i("FileCategory FileCategoryModelImpl中获取到所有SD卡的数据："+list);
                        eachSDCardInfoLoadListener.onNext(list);
                    }
                });
    }

    /**
     * 通过获取数据后，将所有手机的cardtinfo的category数据合并
     */
    private List<CategoryFile> sumSDCardInfo(List<SDCardInfo> sdCardInfos) {
        Logger.i("FileCategory FileCategoryModelImpl开始执行sumSDCardInfo方法");
        // Returns null, not an empty list, when the input is null or empty.
        List<CategoryFile> mFileCategory = null;
        if (null != sdCardInfos && sdCardInfos.size() != 0) {
            mFileCategory = new ArrayList<>();
            // The number of merged slots comes from the first card, and cards are summed position
            // by position, so every card must list categories in the same order and have no more
            // of them than the first.
            int categorySize = sdCardInfos.get(0).getCategoryFiles().size();
            for (int i = 0; i < categorySize; i++) {
                // Only the counts of these merged entries are filled in below; their other fields
                // stay as constructed.
                CategoryFile categoryFile = new CategoryFile();
                mFileCategory.add(categoryFile);
            }

            //遍历每个储存卡，获取其中每个位置的分类数目，然后放到之前的位置上
            for (SDCardInfo sdCardInfo : sdCardInfos) {
                List<CategoryFile> mCategorysChize = sdCardInfo.getCategoryFiles();
                if (null != mCategorysChize && mCategorysChize.size() > 0) {
                    for (int i = 0; i < mCategorysChize.size(); i++) {
                        long chizeCount = mCategorysChize.get(i).getCounts();
                        long mAllCount = mFileCategory.get(i).getCounts();
                        // For example, card A with counts [3, 5] and card B with [2, 1] give
                        // merged counts [5, 6].
                        mAllCount = mAllCount + chizeCount;
                        mFileCategory.get(i).setCounts(mAllCount);
                    }
                }

            }
            Logger.i("FileCategory FileCategoryModelImpl  "+"sumSDCardInfo方法执行完成，处理后的数据为。"+mFileCategory);
        }
        return mFileCategory;
    }
}
