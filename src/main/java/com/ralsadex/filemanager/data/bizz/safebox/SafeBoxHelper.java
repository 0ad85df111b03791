/*
 * Runs a safe box for files that is gated by a saved lock pattern. Add and decrypt requests are
 * checked for a saved pattern and for writable source directories, then streamed through RxJava to
 * a FileOperationSubscriber together with the hashed password and the batch's total byte count.
 * Opening an entry records it in a shared open list and gets a plain cache file from
 * CacheFileHelper; closing removes it from that list and closes the cache copy. Queries read
 * sorted database rows, let ZipHelper reconcile them with the archive, and query again when rows
 * were added. Removal takes each entry out of the archive, the cache and the database in turn.
 */
package com.ralsadex.filemanager.data.bizz.safebox;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.data.bizz.DBHelper;
import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.data.bizz.RxHelper;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.utils.FileIconUtil;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.safebox.bean.SafeBoxFile;
import com.ralsadex.view.LockPatternUtils;

import de.greenrobot.dao.Property;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SafeBoxHelper {
    public static final String OPERATION_ENCRYPT = "encrypt";
    public static final String OPERATION_DECRYPT = "decrypt";

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static SafeBoxHelper mHelper;
    /**
     * Entries opened through openSafeBoxDetail and not yet closed. The contains check there keeps
     * duplicates out, and closeAllSafeFiles walks a snapshot of this list.
     */
    private CopyOnWriteArrayList<SafeBoxFile> mOpenSafeFileList = new CopyOnWriteArrayList<>();
    private LockPatternUtils mLockPatternUtil;

    private SafeBoxHelper() {
        init();
    }

    public static SafeBoxHelper getInstance() {
        if (mHelper == null) {
            mHelper = new SafeBoxHelper();
        }
        return mHelper;
    }

    private void init() {
        if (mLockPatternUtil == null) {
            mLockPatternUtil = LockPatternUtils.getInstance();
        }

    }

    /**
     * Wraps the single file in a list so it goes through the same permission check and batch
     * pipeline as the list overload.
     */
    public FileOperationResult addToSafeBox(FileInfo info) {
        List<FileInfo> infos =  new ArrayList<FileInfo>();
        infos.add(info);
        return doPermissionAdd(infos);
    }

    public FileOperationResult addToSafeBox(List<FileInfo> infos) {
        return doPermissionAdd(infos);
    }

    /**
     * Wraps the single entry in a list so it goes through the same permission check and decrypt
     * pipeline as the list overload.
     */
    public FileOperationResult decryptFromSafeBox(SafeBoxFile info) {
       List<SafeBoxFile> infos=  new ArrayList<SafeBoxFile>();
       infos.add(info);
       return  doPermissionDelete(infos);
    }

    public FileOperationResult decryptFromSafeBox(List<SafeBoxFile> infos) {
        return doPermissionDelete(infos);
    }

    /**
     * Hands openSafeBoxDetail to RxHelper.makeObservable as a Callable, so the plain cache File is
     * produced through the Observable.
     */
    public Observable<File> openSafeBoxDetailSync(final SafeBoxFile file) {
        return RxHelper.makeObservable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return openSafeBoxDetail(file);
            }
        });
    }

    /**
     * The cache File is returned even when re-zipping fails, because errors are printed and
     * swallowed. Callers should check exists() before using it.
     */
    public File openSafeBoxDetail(SafeBoxFile file) {
        if (!mOpenSafeFileList.contains(file)) {
            mOpenSafeFileList.add(file);
        }
        File normalFile = CacheFileHelper.generateNormalFile(file);
        try {
            // Passing the already generated cache file keeps revertItemToZip from deriving the
            // path a second time.
            revertItemToZip(file, normalFile);
        } catch (Throwable e) {
            e.printStackTrace(System.out);
        }
        return normalFile;
    }

    /**
     * Runs the same steps as closeSafeBoxDetail, but from a Callable wrapped by RxHelper.
     */
    public Observable<SafeBoxFile> closeSafeBoxDetailObservble(final SafeBoxFile file) {
        return RxHelper.makeObservable(new Callable<SafeBoxFile>() {
            @Override
            public SafeBoxFile call() throws Exception {
            	 mOpenSafeFileList.remove(file);
            	CacheFileHelper.closeSafeFile(file);
            	return file;
            }
        });
    }

    /**
     * Removes the entry from the open list before closing its cache copy. The same object is
     * returned so the call can be chained.
     */
    public SafeBoxFile  closeSafeBoxDetail(SafeBoxFile file) {
        mOpenSafeFileList.remove(file);
        CacheFileHelper.closeSafeFile(file);
        return file;
    }

    /**
     * Each entry is closed through its own subscription. onError and the catch only log, so one
     * failing entry does not stop the rest from closing.
     */
    public void closeAllSafeFiles() {
        // Works on a snapshot, because every close removes its entry from mOpenSafeFileList.
        List<SafeBoxFile> tmp = new ArrayList<SafeBoxFile>();
        tmp.addAll(mOpenSafeFileList);
        for (SafeBoxFile safeBoxFile : tmp) {
            try {
                closeSafeBoxDetailObservble(safeBoxFile).subscribe(new Observer<SafeBoxFile>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "item subscriber");
                    }

                    @Override
                    public void onNext(SafeBoxFile file) {

                    }
                });
            } catch (Exception e) {
                Logger.e(e, "closeAllSafeFiles");
            }
        }
    }

    public static String generateNormalFilePath(SafeBoxFile file) {
        return CacheFileHelper.generateNormalFilePath(file);
    }

    /**
     * The Callable never hands back a null list from the first query, because an empty or missing
     * result is replaced with a new list before reconciliation.
     */
    public Observable<List<SafeBoxFile>> querySafeBoxFiles(final Property sortKey, final String order) {
        return RxHelper.makeObservable(new Callable<List<SafeBoxFile>>() {
            @Override
            public List<SafeBoxFile> call() {
                List<SafeBoxFile> list = DBHelper.getInstance()
                        .queryAllSafeBoxFilesWithSort(sortKey, order);
                if (list == null || list.isEmpty()) {
                    list = new ArrayList<SafeBoxFile>();
                }
                List<SafeBoxFile> tmpList = null;
                try {
                    // ZipHelper compares the rows with the archive contents using the hashed lock
                    // password. If this throws, the error is printed and the first query's list is
                    // kept.
                    tmpList = ZipHelper.getInstace()
                            .revertZipFilesToDBWithPassword(list,
                                    mLockPatternUtil.readHashPassword());
                } catch (ZipException e) {
                    e.printStackTrace();
                }
                // A longer reconciled list means rows were restored from the archive. For example,
                // 3 rows in the database against 5 returned here makes 5 > 3, so the database is
                // queried again to get all rows in the requested sort.
                if (tmpList != null && tmpList.size() > list.size()) {
                    list = DBHelper.getInstance().queryAllSafeBoxFilesWithSort(sortKey, order);
                }
                Logger.e("query data from file:" + list.toString());
                return list;
            }
        });

    }

    /**
     * Emits only the entries that were fully removed. Entries that failed at any step are left out
     * of the emitted list.
     */
    public Observable<List<SafeBoxFile>> getDeleteFromSafeBoxObaservable(
            final List<SafeBoxFile> list) {
        return RxHelper.makeObservable(new Callable<List<SafeBoxFile>>() {
            @Override
            public List<SafeBoxFile> call() {
                List<SafeBoxFile> list1 = null;
                try {
                    list1 = deleteFromSafeBox(list);
                } catch (ZipException e) {
                    e.printStackTrace();
                }
                return list1;
            }
        });
    }

    /**
     * For each item the steps run in this order: remove from the archive, close the cache copy,
     * delete the database row. A throw at any step skips the later steps for that item and leaves
     * it out of the result. A null or empty input gives an empty list.
     */
    private List<SafeBoxFile> deleteFromSafeBox(List<SafeBoxFile> list) throws ZipException {
        List<SafeBoxFile> result = new ArrayList<SafeBoxFile>();
        if (list != null && !list.isEmpty()) {
            for (SafeBoxFile item : list) {
                try {
                    ZipHelper.getInstace()
                            .removeFileWithPassword(item, mLockPatternUtil.readHashPassword());
                    CacheFileHelper.closeSafeFile(item);
                    DBHelper.getInstance().delete(item);
                    result.add(item);
                } catch (Throwable e) {
                    e.printStackTrace(System.err);
                }

            }
        }
        return result;
    }

    /**
     * Both add and decrypt are refused with STATUS_NO_LOCK_LOGIN until a lock pattern has been
     * saved.
     */
    public boolean isValidSafeBox() {
        return mLockPatternUtil.isSavedPatternExists();
    }

    /**
     * Starts a background job on a new thread that re-zips every item missing from the archive.
     * Each item's errors are printed so the loop goes on, and the caller is not told when the job
     * finishes.
     */
    private void revertZipFile(final List<SafeBoxFile> files) throws ZipException {
        RxHelper.makeObservable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (SafeBoxFile item : files) {
                    try {
                        revertItemToZip(item, null);
                    } catch (Throwable e) {
                        e.printStackTrace(System.err);
                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers.newThread())
                .subscribe();

    }

    /**
     * Acts only when the archive lacks the item. A null normalFile is replaced by the generated
     * cache path, and zipping happens only when that cache file exists on disk. So an item already
     * in the archive, or one with no cache copy, is left untouched.
     */
    private void revertItemToZip(SafeBoxFile item, File normalFile) throws ZipException {
        String password = LockPatternUtils.getInstance().readHashPassword();
        boolean hasZip = ZipHelper.getInstace()
                .hasZipInSafeBox(item, password);
        if (!hasZip) {
            if (normalFile == null) {
                normalFile = CacheFileHelper.generateNormalFile(item);
            }
            if (normalFile.exists()) {
                ZipHelper.getInstace().zipFileWithPassword(item, normalFile.getPath(),
                        mLockPatternUtil.readHashPassword());
            }
        }
    }

    private FileOperationResult doPermissionAdd(List<FileInfo> infos) {
        FileOperationResult result = new FileOperationResult();
        if (!isValidSafeBox()) {
            result.setResultStatus(FileOperationResult.STATUS_NO_LOCK_LOGIN);
            Logger.e("file permission safebox : no lock login");
        } else {
            // The flag stays true only while every item's parent directory passes havePermission.
            // One failing item refuses the whole batch, so nothing is added. An empty list passes
            // and reports STATUS_SUCCESS.
            boolean havaPermission = true;
            for (FileInfo info : infos) {
                if (FileUtil.havePermission(FileUtil.getPathFromFilepath(info.getPath()))
                        && havaPermission) {
                    havaPermission = true;
                } else {
                    havaPermission = false;
                }
            }
            if (havaPermission) {
                doAddSafeBox(infos);
                result.setResultStatus(FileOperationResult.STATUS_SUCCESS);
            } else {
                Logger.e("file permission safebox :no sdacard file permission");
                result.setResultStatus(FileOperationResult.STATUS_NOSAFPERMISSION);
            }
        }
        return result;
    }

    private FileOperationResult doPermissionDelete(List<SafeBoxFile> infos) {
        FileOperationResult result = new FileOperationResult();
        if (!isValidSafeBox()) {
            result.setResultStatus(FileOperationResult.STATUS_NO_LOCK_LOGIN);
        } else {
            boolean havaPermission = true;
            for (SafeBoxFile info : infos) {
                // The directory checked is that of the path decoded from the entry's safe file id,
                // not a path stored on the entry itself.
                String path = FileIdHelper.parseId(info.getSafeFileId());
                String dir = FileUtil.getPathFromFilepath(path);
                if (FileUtil.havePermission(dir) && havaPermission) {
                    havaPermission = true;
                } else {
                    havaPermission = false;
                }
            }
            if (havaPermission) {
            	doDeleteSafeBox(infos);
                result.setResultStatus(FileOperationResult.STATUS_SUCCESS);
            } else {
                result.setResultStatus(FileOperationResult.STATUS_NOSAFPERMISSION);
            }
        }
        return result;
    }

    /**
     * Sorts the caller's list in place before building the jobs.
     */
    private void doAddSafeBox(List<FileInfo> infos) {

        // Sorts by size, ascending, with null entries after non-null ones. For example, sizes 300,
        // 10, 50 become 10, 50, 300.
        Collections.sort(infos, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo lhs, FileInfo rhs) {
            	int i = -1;
            	if(lhs == null){
            		i = rhs == null ? 0 : 1;
            	}else if(rhs != null){
            		i = lhs.getSize() > rhs.getSize() ? 1 : (lhs.getSize() < rhs.getSize() ? -1 : 0);
            	}
                return i;
            }
        });
        // Sum of all sizes handed to the subscriber. With the sizes above that is 10 + 50 + 300 =
        // 360.
        long total = 0;
        for (FileInfo item: infos) {
            total += item.getSize();
        }
        // Emission runs on the io scheduler and the mapping runs on computation, so this method
        // returns at once. The caller's STATUS_SUCCESS means the work has started, not that it has
        // finished.
        Observable.from(infos)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(new Func1<FileInfo, Observable<SafeBoxFile>>() {
                    @Override
                    public Observable<SafeBoxFile> call(FileInfo info) {
                        SafeBoxFile safeBoxFile = new SafeBoxFile();
                        safeBoxFile.setOperation(OPERATION_ENCRYPT);
                        safeBoxFile.setFileLength(info.getSize());
                        safeBoxFile.setLastModifyTime(info.getLastModifiedTime());
                        FileIconUtil.MediaFileType fileType = FileIconUtil.getFileType(info.getPath());
                        safeBoxFile.setMetaType(fileType.mimeType);
                        safeBoxFile.setDisplayName(info.getName());
                        // The id is derived from the original path, and doPermissionDelete later
                        // decodes that path back from it.
                        safeBoxFile.setSafeFileId(FileIdHelper.generateId(info.getPath()));
                        // A start event is posted on the "safe_box_action" bus channel for each
                        // file before the subscriber receives it.
                        RxBusHelper.get().post("safe_box_action", new SafeBoxEvent("start", safeBoxFile, SafeBoxHelper.OPERATION_ENCRYPT));
                        return Observable.just(safeBoxFile);
                    }
                })
                .subscribe(new FileOperationSubscriber(mLockPatternUtil.readHashPassword(), total));
    }

    /**
     * Mirrors doAddSafeBox, sorting in place by stored file length and reusing the given entries
     * instead of building new ones.
     */
    private void doDeleteSafeBox(List<SafeBoxFile> infos) {
        Collections.sort(infos, new Comparator<SafeBoxFile>() {
            @Override
            public int compare(SafeBoxFile lhs, SafeBoxFile rhs) {
            	int i = -1;
            	if(lhs == null){
            		i = rhs == null ? 0 : 1;
            	}else if(rhs != null){
            		i = lhs.getFileLength() > rhs.getFileLength() ? 1 : (lhs.getFileLength() < rhs.getFileLength() ? -1 : 0);
            	}
                return i;
            }
        });
        long total = 0;
        for (SafeBoxFile item: infos) {
            total += item.getFileLength();
        }
        Observable.from(infos)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(new Func1<SafeBoxFile, Observable<SafeBoxFile>>() {
                    @Override
                    public Observable<SafeBoxFile> call(SafeBoxFile info) {
                        // Changes the caller's objects, marking each one for decryption before it
                        // reaches the subscriber.
                        info.setOperation(OPERATION_DECRYPT);
                        RxBusHelper.get().post("safe_box_action", new SafeBoxEvent("start", info, SafeBoxHelper.OPERATION_DECRYPT));
                        return Observable.just(info);
                    }
                })
                .subscribe(new FileOperationSubscriber(mLockPatternUtil.readHashPassword(), total));
    }

}
