/*
 * Runs one junk scan and clean across two workers: the clean SDK manager, which reports back
 * through the CleanCallback methods here, and background tasks that find and delete large files
 * through the media store. Both write into the shared group list, whose last group holds the large
 * files, and into the size totals. Each phase is joined by a latch of two: the SDK end callback
 * counts down, waits up to five seconds for the large file task to count down too, then passes the
 * result on to every registered callback. Calls go startScan, then startClean once the state is
 * SCAN_END; stopScan forces it back to idle.
 */
package com.ralsadex.filemanager.data.bizz;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.ralrobex.spaceplus.cleansdk.junk.cleanmgr.CleanCallback;
import com.ralrobex.spaceplus.cleansdk.junk.cleanmgr.CleanManager;
import com.ralrobex.spaceplus.cleansdk.junk.cleanmgr.CleanManagerImpl;
import com.ralrobex.spaceplus.cleansdk.junk.cleanmgr.JunkDataUtil;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.GroupJunkInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkChildType;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkScanSetting;
import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.logic.model.junkclean.JunkScanResult;
import com.ralsadex.filemanager.ui.activity.CleanJunkScanCompleteActivity;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.filemanager.utils.FileOperationFactory;
import com.ralsadex.filemanager.utils.MediaStoreUpdateHelelper;
import com.ralsadex.filemanager.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that runs the junk scan and clean together with the large file scan and clean.
 */
public class JunkManager implements CleanCallback {

    /**
     * Flag of the large file group, added last by generateGroup; onItemScanFinish and
     * getLargeFileGroup match groups by this flag.
     */
    public static final int ITEM_TYPE_LARGE_FILE = 6;
    private static JunkManager sInstance;
    /**
     * Joins the SDK scan with the large file scan task; a latch can't be reset, so resetState puts
     * in a new one before each full scan.
     */
    private CountDownLatch mScanCountDownLatch;
    /**
     * Two parties per latch: the SDK end callback and one large file task.
     */
    private final int JUNK_COUNT_DOWN_NUM = 2;
    /**
     * Seconds an end callback waits for the large file task before going on without it.
     */
    private final int JUNK_TIME_OUT = 5;

    /**
     * SDK total size plus every large file found; the large file task adds its part from its own
     * thread, doScanEnd adds the SDK part.
     */
    private long mTotalSize = 0L;
    /**
     * Only the SDK's checked size; large files start unchecked, so they add nothing here.
     */
    private long mCheckSize = 0;
    /**
     * Bytes of large files deleted by the last clean; onCleanEnd adds them to the SDK's cleaned
     * size.
     */
    private long mLargeFileCheckSize = 0L;
    private CleanManager mCleanMgr;
    /**
     * Changed through updateJunkState, except in stopScan, which writes it directly.
     */
    private JunkState mJunkState = JunkState.JUNK_IDLE;

    /**
     * While true, updateJunkState pins the state to JUNK_IDLE, so SDK callbacks arriving after
     * stopScan can't move it; only resetState clears it.
     */
    private boolean mIsForceStop = false;
    /**
     * Shared with each CleanManagerImpl built in initJunk, which fills the groups, and returned by
     * queryScanResult.
     */
    private List<JunkGroupTitle> mGroupList = Collections.synchronizedList(new ArrayList<JunkGroupTitle>());
    private CopyOnWriteArrayList<JunkChildType> mLargeFileResult = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write, so a callback can register or unregister while a broadcast loop is running.
     */
    private CopyOnWriteArrayList<CleanCallback> mCleanCallBacks = new CopyOnWriteArrayList<>();
    private LargeFileScanTask mLargeFileScanTask;
    private LargeFileCleanTask mLargeFileCleanTask;
    /**
     * Null when no clean is pending; onNeedNotClean only ends a clean when this is set, and
     * onCleanEnd nulls it.
     */
    private CountDownLatch mCleanCountDownLatch;
    private long mCleanEndTimemills;
    private long mCleanEndDataSize;
    /**
     * When true, a scan that ends without stopScan opens the scan complete screen.
     */
    private boolean mIsShowScanDialog = false;

    enum JunkState {
        JUNK_IDLE,
        SCAN_START,
        SCAN_END,
        CLEAN_START,
        CLEAN_END
    }

    /**
     * Synchronized, so threads racing on the first call still get a single instance.
     */
    public synchronized static JunkManager getInstance() {
        if (sInstance == null) {
            sInstance = new JunkManager();
        }
        return sInstance;
    }

    private JunkManager() {
        resetLatchCountDown();
        init();
    }

    private void resetLatchCountDown() {
        mScanCountDownLatch = new CountDownLatch(JUNK_COUNT_DOWN_NUM);
    }

    private void init() {
        initDataSet();
    }

    /**
     * Builds one JunkGroupTitle per GroupJunkInfo, keeping the order; sizes stay empty until a
     * scan fills them.
     */
    private void initDataSet() {
        List<GroupJunkInfo> groupJunkInfoList = generateGroup();
        for (GroupJunkInfo item : groupJunkInfoList) {
            JunkGroupTitle group = new JunkGroupTitle();
            group.groupIcon = item.getGroupIcon();
            group.groupName = item.getGroupTitle();
            group.groupSize = "";
            group.groupFlag = item.getGroupFlag();
            mGroupList.add(group);
        }
    }

    @NonNull
    private List<GroupJunkInfo> generateGroup() {
        List<GroupJunkInfo> groupJunkInfoList = new ArrayList<GroupJunkInfo>();
        // Flags 0 to 5 come first and the large file flag last; getLargeFileGroup looks only at
        // the last entry.
        groupJunkInfoList.add(new GroupJunkInfo(getStringResource(R.string.app_cache), R.drawable.junk_title_app_cache, 0));
        groupJunkInfoList.add(new GroupJunkInfo(getStringResource(R.string.uninstall_rubbish), R.drawable.junk_title_uninstall_left, 1));
        groupJunkInfoList.add(new GroupJunkInfo(getStringResource(R.string.ad_rubbish), R.drawable.junk_title_ad_rubbish, 2));
        groupJunkInfoList.add(new GroupJunkInfo(getStringResource(R.string.unuse_apk_file), R.drawable.junk_title_unuse_apks, 3));
        groupJunkInfoList.add(new GroupJunkInfo(getStringResource(R.string.system_cache), R.drawable.junk_title_system_cache, 4));
        groupJunkInfoList.add(new GroupJunkInfo(getStringResource(R.string.memory_cache), R.drawable.junk_title_memory_cache, 5));
        groupJunkInfoList.add(new GroupJunkInfo(getStringResource(R.string.large_file), R.drawable.junk_title_large_files, ITEM_TYPE_LARGE_FILE));
        return groupJunkInfoList;
    }

    private String getStringResource(int strResourceId) {
        return BaseApplication.getApplication().getString(strResourceId);
    }

    /**
     * Does nothing unless the state is JUNK_IDLE. resetState comes first so the new latch and SDK
     * manager exist before resetData clears old children and large file results; then the SDK
     * scans all six kinds while the large file task runs alongside.
     */
    private void scanAll() {
        if (mJunkState.equals(JunkState.JUNK_IDLE)) {
            resetState();
            resetData();
            JunkScanSetting setting = new JunkScanSetting();
            setting.setMbScanAdDirCache(true);
            setting.setMbScanApkFile(true);
            setting.setMbScanProcess(true);
            setting.setMbScanRubbish(true);
            setting.setMbScanSdCache(true);
            setting.setMbScanSysCache(true);
            mCleanMgr.setScanSetting(setting);
            mCleanMgr.startScan();
            // Started after resetState, since the task takes the scan latch that exists when it is
            // built.
            scanLargeFiles();
        }
    }

    private void resetState() {
        mTotalSize = 0L;
        mCheckSize = 0L;
        mLargeFileCheckSize = 0L;
        mIsForceStop = false;
        mIsShowScanDialog = false;

        updateJunkState(JunkState.SCAN_START);
        resetLatchCountDown();
        initJunk();
    }

    /**
     * Synchronized; a pending force stop wins over any requested state.
     */
    private synchronized void updateJunkState(JunkState state) {
        if (mIsForceStop) {
            mJunkState = JunkState.JUNK_IDLE;
        } else {
            mJunkState = state;
        }
    }

    /**
     * Destroys the previous SDK manager before replacing it; the new one writes into the same
     * group list and reports back here.
     */
    private void initJunk() {
        if (mCleanMgr != null) {
            mCleanMgr.onDestroy();
        }
        mCleanMgr = new CleanManagerImpl(mGroupList);
        mCleanMgr.setCallback(this);
    }

    /**
     * Single-kind scan with only the SD cache enabled; unlike scanAll it skips the state check,
     * the data reset and the large file task. The scans below follow the same pattern for one kind
     * each.
     */
    private void scanAppCache() {
        initJunk();
        JunkScanSetting setting = new JunkScanSetting();
        setting.setMbScanSdCache(true);
        mCleanMgr.setScanSetting(setting);
        mCleanMgr.startScan();
    }

    /**
     * Cancels a running large file task first, then runs the new one on a newly created thread
     * pool.
     */
    private void scanLargeFiles() {
        if (mLargeFileScanTask != null && !mLargeFileScanTask.isCancelled()) {
            mLargeFileScanTask.cancel(true);
        }
        mLargeFileScanTask = new LargeFileScanTask();
        mLargeFileScanTask.executeOnExecutor(Executors.newCachedThreadPool());

    }

    private void scanAdvScan() {
        initJunk();
        JunkScanSetting setting = new JunkScanSetting();
        setting.setMbScanAdDirCache(true);
        mCleanMgr.setScanSetting(setting);
        mCleanMgr.startScan();
    }

    private void scanSysCache() {
        initJunk();
        JunkScanSetting setting = new JunkScanSetting();
        setting.setMbScanSysCache(true);
        mCleanMgr.setScanSetting(setting);
        mCleanMgr.startScan();
    }

    private void scanApkFile() {
        initJunk();
        JunkScanSetting setting = new JunkScanSetting();
        setting.setMbScanApkFile(true);
        mCleanMgr.setScanSetting(setting);
        mCleanMgr.startScan();
    }

    private void scanRubbish() {
        initJunk();
        JunkScanSetting setting = new JunkScanSetting();
        setting.setMbScanRubbish(true);
        mCleanMgr.setScanSetting(setting);
        mCleanMgr.startScan();
    }

    private void scanProcess() {
        initJunk();
        JunkScanSetting setting = new JunkScanSetting();
        setting.setMbScanProcess(true);
        mCleanMgr.setScanSetting(setting);
        mCleanMgr.startScan();
    }

    private void junkClean() {
        if (mCleanMgr != null) {
            mCleanMgr.startClean();
        }
    }

    @Override
    public void onScanStart() {
        Logger.e("run in  onScanStart ====================");
        updateJunkState(JunkState.SCAN_START);
        doScanStart();
    }

    private void doScanStart() {
        for (final CleanCallback item : mCleanCallBacks) {
            item.onScanStart();
        }
    }

    @Override
    public void onScanNewDir(final String strPath) {
        doScanNewDir(strPath);
    }

    private void doScanNewDir(final String strPath) {
        for (final CleanCallback item : mCleanCallBacks) {
            item.onScanNewDir(strPath);
        }
    }

    /**
     * Counts down before doScanEnd waits, or the wait would count on this callback's own count
     * down.
     */
    @Override
    public void onScanEnd(boolean isForceStop, List<JunkModel> junkModels, long checkedSize, long totalSize, long usage) {
        Logger.e("run in  onScanEnd ====================");
        updateJunkState(JunkState.SCAN_END);
        JunkDataUtil.notifyUpdateChange(junkModels, mGroupList);
        mScanCountDownLatch.countDown();
        doScanEnd(isForceStop, junkModels, checkedSize, totalSize, usage);
    }

    /**
     * Blocks the SDK's calling thread for up to five seconds; totals are added after the wait,
     * even on time out. Example: SDK total 200 MB and large files 80 MB give mTotalSize 280 MB; an
     * interrupt skips the addition.
     */
    private void doScanEnd(boolean isForceStop, List<JunkModel> junkModels, long checkedSize, long totalSize, long usage) {
        try {

            // wait for the large file scan to finish as well
            mScanCountDownLatch.await(JUNK_TIME_OUT, TimeUnit.SECONDS);
            mTotalSize += totalSize;
            mCheckSize += checkedSize;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

        // A stopScan during the wait leaves the state at JUNK_IDLE, so no callback hears the end
        // and no screen opens.
        if (mJunkState == JunkState.SCAN_END) {
            for (final CleanCallback item : mCleanCallBacks) {
                item.onScanEnd(isForceStop, junkModels, checkedSize, totalSize, usage);
            }
            if (!mIsForceStop && mIsShowScanDialog) {
                // Passes the SDK's checked size only, as large files are unchecked after a scan.
                openCleanCompleteDialog(checkedSize);
            }
        }
    }

    @Override
    public void onUpdateCheckedSize(long checkedSize) {
        doUpdateCheckedSize(checkedSize);
    }

    private void doUpdateCheckedSize(long checkedSize) {
        for (final CleanCallback item : mCleanCallBacks) {
            item.onUpdateCheckedSize(checkedSize);
        }
    }

    @Override
    public void onCleanStart() {
        Logger.e("run in  onCleanStart ====================");
        doCleanStart();
    }

    private void doCleanStart() {
        updateJunkState(JunkState.CLEAN_START);
        for (final CleanCallback item : mCleanCallBacks) {
            item.onCleanStart();
        }
    }

    /**
     * Runs on the SDK's thread, or on a pool thread when sent from onNeedNotClean.
     */
    @Override
    public void onCleanEnd(long cleanedSize) {
        Logger.e("run in  onCleanEnd ====================");
        mCleanEndTimemills = System.currentTimeMillis();
        updateJunkState(JunkState.CLEAN_END);

        try {
            // Counts down for the SDK side, then waits up to five seconds for the large file clean
            // task to count down.
            if (mCleanCountDownLatch != null) {
                mCleanCountDownLatch.countDown();
                mCleanCountDownLatch.await(JUNK_TIME_OUT, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace(System.out);
        }
        // Nulled so the next startClean builds a fresh latch and a later onNeedNotClean doesn't
        // end a clean that isn't pending.
        mCleanCountDownLatch = null;
        // The complete screen reads this size, and after a restart the clean animation reads it back.
        mCleanEndDataSize = mLargeFileCheckSize + cleanedSize;
        PreferHelper.getInstance().setSettingLong(BaseApplication.getContext(), "cleanResult", mCleanEndDataSize);
        // Listeners get the combined size, not the SDK's: 30 MB of large files deleted plus 20 MB
        // cleaned by the SDK reports 50 MB.
        for (final CleanCallback item : mCleanCallBacks) {
            item.onCleanEnd(mCleanEndDataSize);
        }
        // Back to idle so startScan can run again.
        updateJunkState(JunkState.JUNK_IDLE);
    }

    @Override
    public void onScanProgress(int progress) {
        for (final CleanCallback item : mCleanCallBacks) {
            item.onScanProgress(progress);
        }
    }

    /**
     * Forwards first, then stores the raw and formatted size on the first group whose flag equals
     * type; an unknown type changes no group.
     */
    @Override
    public void onItemScanFinish(int type, long itemTotalSize) {
        for (final CleanCallback item : mCleanCallBacks) {
            item.onItemScanFinish(type, itemTotalSize);
        }
        for (int i = 0; i < mGroupList.size(); i++) {
            JunkGroupTitle junkGroupTitle = mGroupList.get(i);
            if (junkGroupTitle.groupFlag == type) {
                junkGroupTitle.groupSizeBytes = itemTotalSize;
                junkGroupTitle.groupSize = ToolsUtil.formatSizeForJunkHeader(itemTotalSize);
                break;
            }
        }
    }

    @Override
    public void onInCacheTime() {
        Logger.e("run in  onInCacheTime ====================");
        for (final CleanCallback item : mCleanCallBacks) {
            item.onInCacheTime();
        }
    }

    @Override
    public void onNeedNotClean() {
        Logger.e("run in  onNeedNotClean ====================");
        for (final CleanCallback item : mCleanCallBacks) {
            item.onNeedNotClean();
        }
        // The SDK has nothing checked: the clean ends with the large files alone, off the caller's
        // thread since onCleanEnd waits for them.
        if (mCleanCountDownLatch != null) {
            // Runs on a new thread, since onCleanEnd may block for up to five seconds.
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    onCleanEnd(0L);
                }
            });
        }
    }

    /**
     * @return the large file group, which is the last one in the group list, or null
     */
    private JunkGroupTitle getLargeFileGroup() {

        // Empty list gives null, and so does a last group without the large file flag.
        if (mGroupList.size() > 0) {
            JunkGroupTitle junkGroupTitle = mGroupList.get(mGroupList.size() - 1);
            if (junkGroupTitle.groupFlag == ITEM_TYPE_LARGE_FILE) {
                return junkGroupTitle;
            }
        }

        return null;
    }

    /**
     * @Title: resetData
     * @Description: 清理扫描数据
     */
    private void resetData() {

        // Only groups with a child list get their sizes reset; the group list itself is kept, and
        // the state ends at JUNK_IDLE.
        if (mGroupList != null) {
            for (JunkGroupTitle item : mGroupList) {
                if (item.getChildren() != null) {
                    item.groupSizeBytes = 0;
                    item.groupSize = "";
                    item.getChildren().clear();
                }

            }
        }
        if (mLargeFileResult != null) {
            mLargeFileResult.clear();
        }
        updateJunkState(JunkState.JUNK_IDLE);
    }

    /**
     * @Title: stopScan
     * @Description: 停止扫描
     */
    public void stopScan() {
        // Set directly and together with the force flag, so SDK callbacks arriving after this keep
        // the state idle.
        mJunkState = JunkState.JUNK_IDLE;
        mIsForceStop = true;

        if (mLargeFileScanTask != null && !mLargeFileScanTask.isCancelled()) {
            mLargeFileScanTask.cancel(true);
        }

        // Stops and destroys the SDK manager; the next scan builds a new one in initJunk.
        if (mCleanMgr != null) {
            mCleanMgr.stopScan();
            mCleanMgr.onDestroy();
        }
        resetData();
    }

    /**
     * Opens the scan complete screen in a new task, left out of recents, with the SDK's checked
     * size under the extra "mCleanResult".
     */
    private void openCleanCompleteDialog(long checkedSize) {
        Intent intent = new Intent(BaseApplication.getContext(),
                CleanJunkScanCompleteActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("mCleanResult", checkedSize);
        BackpressedUtil.startActivity(intent);
    }

    /**
     * @Title: startScan
     * @Description: 文件扫描
     */
    public void startScan() {
        scanAll();
    }

    /**
     * @Title: startClean
     * @Description: 文件清理
     */
    public void startClean() {
        // Does nothing unless a scan has ended; a latch left from before is reused rather than
        // replaced.
        if (mJunkState == JunkState.SCAN_END) {

            if (mCleanCountDownLatch == null) {
                mCleanCountDownLatch = new CountDownLatch(JUNK_COUNT_DOWN_NUM);
            }

            if (mLargeFileCleanTask != null && !mLargeFileCleanTask.isCancelled()) {
                mLargeFileCleanTask.cancel(true);
            }

            // Started first: the SDK may end its clean before startClean returns.
            mLargeFileCleanTask = new LargeFileCleanTask();
            mLargeFileCleanTask.executeOnExecutor(Executors.newCachedThreadPool());

            junkClean();

        }
    }

    /**
     * Reads the totals as they stand, so during a scan they may hold only the large file part.
     */
    public JunkScanResult queryScanResult() {
        JunkScanResult data = new JunkScanResult();
        data.setGroupList(mGroupList);
        data.setCheckedSize(mCheckSize);
        data.setTotalSize(mTotalSize);
        return data;
    }

    /**
     * Ignores a callback that is already registered, so each one hears every event once.
     */
    public void register(CleanCallback cleanCallback) {
        if (!mCleanCallBacks.contains(cleanCallback)) {
            mCleanCallBacks.add(cleanCallback);
        }
    }

    public void unregister(CleanCallback cleanCallback) {
        mCleanCallBacks.remove(cleanCallback);
    }

    public long getCleanEndTimeMills() {
        return mCleanEndTimemills;
    }

    public long getCleanEndDataSize() {
        return mCleanEndDataSize;
    }

    /**
     * Set by onCleanEnd, and by the callers that restore or reset it.
     */
    public void setCleanEndDataSize(long totalSize) {
        this.mCleanEndDataSize = totalSize;
    }

    public boolean IsShowScanDialog() {
        return mIsShowScanDialog;
    }

    public void setIsShowScanDialog(boolean mIsShowScanDialog) {
        this.mIsShowScanDialog = mIsShowScanDialog;
    }

    /**
     * Fills the last group with large files; mLatch is the scan latch at the time the task is
     * built, so a later resetLatchCountDown doesn't change which latch this task counts down.
     */
    private final class LargeFileScanTask extends AsyncTask<Void, Long, Void> {

        private final CountDownLatch mLatch = mScanCountDownLatch;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JunkGroupTitle junkGroupTitle = getLargeFileGroup();
                if (junkGroupTitle != null) {
                    List<JunkChildType> result = LargeFileDataManger.getLargeFiles(junkGroupTitle);
                    // A cancelled task drops its result, so a stopped scan adds nothing to the
                    // totals or the group.
                    if (result != null && !isCancelled()) {
                        mLargeFileResult.clear();
                        mLargeFileResult.addAll(result);
                        for (JunkChildType junkChildType : result) {
                            mTotalSize += junkChildType.junkSize;
                            junkGroupTitle.groupSizeBytes += junkChildType.junkSize;
                            junkGroupTitle.addChild(junkChildType);
                        }
                        junkGroupTitle.groupSize = ToolsUtil.formatSizeForJunkHeader(junkGroupTitle.groupSizeBytes);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace(System.out);
            } finally {
                // Counts down in finally, so a throwing query or a missing group still lets
                // doScanEnd go on without waiting out the time limit.
                mLatch.countDown();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Deletes the checked large files; mLatch is the clean latch at construction, which startClean
     * creates before building this task.
     */
    private final class LargeFileCleanTask extends AsyncTask<Void, Long, Void> {

        private final CountDownLatch mLatch = mCleanCountDownLatch;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<JunkChildType> tmp = new ArrayList<>();
                tmp.addAll(mLargeFileResult);

                // Zeroed each run so onCleanEnd reports only this clean's deletions.
                mLargeFileCheckSize = 0L;

                for (JunkChildType item : mLargeFileResult) {
                    if (item.isChildChecked) {
                        String path = item.childTypeName;
                        try {
                            //删除文件
                            FileOperationFactory.create().deleteFile(path);
                            //删除媒体库中数据
                            MediaStoreUpdateHelelper.deleteFileInfoFromMediaStore(path);
                            // Counted only when both the file delete and the media store removal
                            // return without throwing; a failing file doesn't stop the others.
                            mLargeFileCheckSize += item.junkSize;
                        } catch (Throwable e) {
                            e.printStackTrace(System.out);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace(System.out);
            } finally {
                mLatch.countDown();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


}
