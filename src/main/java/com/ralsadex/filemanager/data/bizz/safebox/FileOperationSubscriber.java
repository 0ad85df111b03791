/*
 * Runs each SafeBoxFile item from an Rx stream through either an encrypt or a decrypt pass. On
 * encrypt, the file is zipped with the password, its record is stored through DBHelper and a cache
 * file is made. On decrypt, the target card is checked, the plain file is regenerated and the zip
 * entry removed, then the file is copied back and its record deleted. Progress lives in
 * ProgressHelper's static counters: onStart resets them and every onNext adds the item's share of
 * mTotalSize. Results go to RxBusHelper under "safe_box_action".
 */
package com.ralsadex.filemanager.data.bizz.safebox;

import android.support.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.data.bizz.DBHelper;
import com.ralsadex.filemanager.data.bizz.FileDataLoader;
import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.logic.model.events.FileOperationSuccessNotifyAction;
import com.ralsadex.filemanager.logic.model.filecategory.SDCardInfo;
import com.ralsadex.filemanager.utils.FileOperationFactory;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.filemanager.utils.MediaStoreUpdateHelelper;
import com.ralsadex.safebox.bean.SafeBoxFile;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Subscriber;

public class FileOperationSubscriber extends Subscriber<SafeBoxFile>{
    /**
     * Item most recently passed to onNext; completion and error events report this item.
     */
    private SafeBoxFile mSafeBoxFile;
    private String mZipPassword;
    private String mFileID;
    /**
     * Starts true and is never set back, so one failed item makes the whole batch finish with
     * COMPLETE instead of SUCCESS.
     */
    private boolean mSuccess = true;
    private long mTotalSize = 0;
    /**
     * Running percent of mTotalSize, truncated to int after each item, so the thirds of a batch
     * add up to 99, not 100.
     */
    private int mDonePercent = 0;

    /**
     * The password both zips and removes entries; totalSize is the denominator of each item's
     * share, e.g. a 100-byte item of 400 counts 25.
     */
    public FileOperationSubscriber(String pwd, long totalSize) {
        super();
        mZipPassword = pwd;
        mTotalSize = totalSize;
    }

    @Override
    public void onStart() {
        // ProgressHelper is static, so this reset also clears any other batch's counters.
        ProgressHelper.setsDonePercentTotal(0);
    }

    @Override
    public void onCompleted() {
        // Item failures do not end the stream, so each one already posted its own ERROR; here only
        // the final kind differs.
        if(mSuccess) {
            RxBusHelper.get().post("safe_box_action",
                    new SafeBoxEvent(SafeBoxEvent.MSG_TYPE_SUCCESS,mSafeBoxFile, mSafeBoxFile.getOperation()));
        }else {
            RxBusHelper.get().post("safe_box_action",
                    new SafeBoxEvent(SafeBoxEvent. MSG_TYPE_COMPLETE,mSafeBoxFile, mSafeBoxFile.getOperation()));
        }
        sendEvent();
    }

    @Override
    public void onError(Throwable e) {
        // onError can arrive before any item, so mSafeBoxFile may be null and the operation is
        // guarded; sendEvent is not called here.
        mSuccess = false;
        String operation = mSafeBoxFile == null ? null : mSafeBoxFile.getOperation();
        RxBusHelper.get().post("safe_box_action",
                new SafeBoxEvent(SafeBoxEvent.MSG_TYPE_ERROR,mSafeBoxFile, operation));
        RxBusHelper.get().post("safe_box_action",
                new SafeBoxEvent(SafeBoxEvent. MSG_TYPE_COMPLETE,mSafeBoxFile, operation));

    }

    @Override
    public void onNext(SafeBoxFile info) {
        // Stored before the try so that the catch and finally blocks can read the item.
        mFileID = info.getSafeFileId();
        this.mSafeBoxFile = info;
        try{
            // A null or unknown operation matches neither branch, and the item still counts toward
            // progress.
            if("encrypt".equals(info.getOperation())){
                doEncrypt();
                // The record is saved only after zipping returns, so a zip failure skips both the
                // insert and the cache file.
                DBHelper.getInstance().insertOrReplace(mSafeBoxFile);
                doCacheFile();
            }else if("decrypt".equals(info.getOperation())){
                doDecrypt();
            }
        }catch(Throwable e){
            mSuccess = false;
            // A failed encrypt rescans the parsed path so the media store lists that file.
            if("encrypt".equals(mSafeBoxFile.getOperation())) {
                MediaStoreUpdateHelelper.rescanAddedFileForMediaStore(BaseApplication.getApplication(),
                        new String[]{FileIdHelper.parseId(mFileID)});
            }

            RxBusHelper.get().post("safe_box_action",
                    new SafeBoxEvent(SafeBoxEvent.MSG_TYPE_ERROR,mSafeBoxFile,
                            mSafeBoxFile.getOperation()));
            // Not rethrown, so the stream goes on with the next item.
            e.printStackTrace(System.err);
        }finally {
            // Runs on failure too, so progress moves past failed items.
            mDonePercent = (int)(mDonePercent + mSafeBoxFile.getFileLength()*100f/mTotalSize);
            ProgressHelper.setsDonePercentTotal(mDonePercent);
        }
    }

    private void sendEvent() {
        FileOperationSuccessNotifyAction successAction = new FileOperationSuccessNotifyAction("action_file_operation_success_notify");
        // Type 6 is passed as it stands; the action is posted on its own topic, apart from
        // "safe_box_action".
        successAction.setType(6);
        RxBusHelper.get().post("action_file_operation_success_notify", successAction);
    }

    /**
     * Each ZipException thrown here reaches onNext's catch, which posts an ERROR event.
     */
    private void doDecrypt() throws ZipException {
        String filepath = FileIdHelper.parseId(mFileID);
        String nfsPath = FileUtil.getPathFromFilepath(filepath);
        // 1. 如果目标存储卡已经失效，则不处理
        if(!isExternEffective(nfsPath)) {
            throw new ZipException("SDCARD not exist");
        }
        // 2. 生成当前的普通文件
        File cacheFile = CacheFileHelper.generateNormalFileWithProgress(mSafeBoxFile, mTotalSize);
        // Reported as an ERROR event like a missing card; the safe box entry and its record stay.
        if(null == cacheFile || !cacheFile.exists()) { // 解密失败
            throw new ZipException("decrypt failed");
        }
        // The zip entry goes before the copy; doRemoveSafeBoxFile only logs a failure.
        doRemoveSafeBoxFile(); // 清除zero文件

        // 3. 移动nfs或者本地文件到对应的路径
        FileOperationFactory.create().renameFile(cacheFile.getAbsolutePath(), FileUtil.getNameFromFilepath(filepath));
        // The path of the renamed cache file is rebuilt from the cache directory and the original
        // name, because renameFile's result is not read.
        String oldFilepath = FileUtil.getPathFromFilepath(cacheFile.getAbsolutePath()) + File.separator + FileUtil.getNameFromFilepath(filepath);
        // Copies into nfsPath, the directory part of the parsed path; dPath is where the copy
        // landed.
        String dPath = FileOperationFactory.create().copyFile(oldFilepath, nfsPath, new FileOperationListenerImpl(mSafeBoxFile, mTotalSize));
        if (null == dPath) { // A failed copy keeps the plain copy in the cache and the record.
            throw new ZipException("copy failed");
        }
        //需要更新media数据库
        MediaStoreUpdateHelelper.rescanAddedFileForMediaStore(BaseApplication.getContext(),
                new String[]{dPath});
        FileDataLoader.clearCacheFromThread(FileUtil.getParentDir(nfsPath));
        // 4.清除缓存目录的普通文件, 清除缓存目录的安全箱文件，清除安全箱文件数据库
        CacheFileHelper.removeTheCacheFile(FileUtil.getNameFromFilepath(cacheFile.getAbsolutePath()));//清除生成的普通缓存文件
        CacheFileHelper.removeTheCacheFile(FileUtil.getNameFromFilepath(filepath));//清除安全箱缓存文件
        // The record is deleted last, only after the copy returned a path.
        DBHelper.getInstance().delete(mSafeBoxFile);
    }

    /**
     * Matches by substring, not prefix; an empty card list gives false.
     */
    private boolean isExternEffective(String nfsPath) {
        boolean effective = false;
        List<SDCardInfo> cardInfos = FileUtil.getSDCardInfos();
        for(SDCardInfo cardInfo:cardInfos) {
            if(nfsPath.contains(cardInfo.getPath())) {
                effective = true;
                break;
            }
        }
        return effective;
    }

    private void doRemoveSafeBoxFile(){
        //decrypt to remove zip zero file
        try{
            ZipHelper.getInstace().removeFileWithPassword(mSafeBoxFile, mZipPassword);
        }catch (Throwable e){
            Logger.e(e, "do decrypt msg");
        }
    }

    /**
     * Renames the original in place to "<id>.<ext>"; statuses other than SUCCESS and OTHERERROR
     * neither throw nor touch the media store.
     */
    private void doRenameFile() throws IOException {
        String newName = getNeedZipFileName();
        String oldFilePath = FileIdHelper.parseId(mFileID);
        FileOperationResult result = FileOperationFactory.create().renameFile(oldFilePath, newName);
        if (result.getResultStatus() == FileOperationResult.STATUS_SUCCESS){
            //文件改名成功,从媒体库删除原文件
            MediaStoreUpdateHelelper.deleteFileInfoFromMediaStore(oldFilePath);
        } else if ( result.getResultStatus() == FileOperationResult.STATUS_OTHERERROR){
            throw new IOException("rename file error in subscriber");
        }
    }

    private void doFileHeader() {
        // Reads from the renamed path, so it relies on doRenameFile having run first.
        String needZipFilePath = getNeedZipFilePath();
        mSafeBoxFile.setFileHeader(FileHeaderHelper.readRandHeader(needZipFilePath));
    }

    private void doEncrypt() throws ZipException {
        //encrypt to make zip zero file progress
        ZipHelper.getInstace().zipFileWithPassword(mSafeBoxFile, FileIdHelper.parseId(mSafeBoxFile.getSafeFileId()), mZipPassword, mTotalSize);
    }

    @NonNull
    private String getNeedZipFilePath() {
        String originalFilePath = FileIdHelper.parseId(mFileID);
        String originalFileExt = FileUtil.getExtFromFilename(originalFilePath);
        String newName = mFileID + "." + originalFileExt;
        String originalFilePrefixPath = FileUtil.getPathFromFilepath(originalFilePath);
        return originalFilePrefixPath + File.separator + newName;
    }

    @NonNull
    private String getNeedZipFileName() {
        String originalFilePath = FileIdHelper.parseId(mFileID);
        String originalFileExt = FileUtil.getExtFromFilename(originalFilePath);
        return mFileID + "." + originalFileExt;
    }

    @NonNull
    private String getNeedUnZipFileName() {
        String originalFilePath = FileIdHelper.parseId(mFileID);
        String originalFileExt = FileUtil.getExtFromFilename(originalFilePath);
        return mFileID + "." + originalFileExt;
    }

    private void doCacheFile() {
        String originalFilePath = FileIdHelper.parseId(mSafeBoxFile.getSafeFileId());
        // Takes the path parsed from the item's id, the same path the zip step read.
        CacheFileHelper.generateCacheFile(originalFilePath);
    }
}
