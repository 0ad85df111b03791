/*
 * Deletes the files of one batch of task items, one item after another, and reports progress
 * through the owner's event listener. For each item it copies the owner's exclude and include path
 * lists, widens them with item-specific folders, builds a CleanTaskConfig, then picks a FileUtils
 * delete routine from bits 1 to 3 of the item's flags. Items with no paths are skipped, and a stop
 * request from the TaskControl ends the loop before the next item starts. Events are sent before
 * deleting (code 2) and after (code 4), the latter carrying the CleanStats counts.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.annotation.TargetApi;

import com.ralrobex.spaceplus.cleansdk.R;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.engine.CleanStats;
import com.ralrobex.spaceplus.cleansdk.junk.engine.RubbishFilter;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkCleanItemInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.cleansdk.util.FileUtils;
import com.ralrobex.spaceplus.cleansdk.util.ResUtil;
import com.ralsadex.framework.log.NLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DeleteTask implements Runnable {
    final ParallelScanTask owner;

    /**
     * Hold the item currently being processed; each loop iteration overwrites them.
     */
    private List<String> currentPaths;
    private int currentType;
    private Object currentTag;
    private JunkCleanItemInfo currentItem;
    private List<JunkTaskItem> taskItems;
    private  TaskControl cancelChecker;

    /**
     * taskItems is stored as given and iterated as JunkTaskItem; cancelChecker may be null, in
     * which case the batch always runs to the end.
     */
    public DeleteTask(ParallelScanTask owner,List taskItems,TaskControl cancelChecker) {
        this.owner = owner;
        this.cancelChecker = cancelChecker;
        this.taskItems = taskItems;
    }

    @TargetApi(11)
    @Override
    public void run() {
        // One filter instance serves every item in the batch; each SDcardRubbishResult with a
        // parsable filter resets its clean time before it is attached.
        RubbishFilter rubbishFilter = new RubbishFilter();
        for (JunkTaskItem junkTaskItem : taskItems) {
            //便于计算
            CleanStats stat=new CleanStats();
            currentPaths = junkTaskItem.paths;
            if(currentPaths.isEmpty())
                continue;
            currentType = junkTaskItem.flags;
            currentTag= junkTaskItem.tag;
            // Checked once per item, so a stop request never interrupts an item whose deletion has
            // begun.
            if(cancelChecker!=null){
                if(cancelChecker.isStopRequested())
                    break;
            }
            CleanTaskConfig config = new CleanTaskConfig(owner);
            // Copies keep the per-item additions below from leaking into the owner's lists or into
            // later items.
            List<String> _exclude = new ArrayList<String>();
            List<String> _secondary = new ArrayList<String>();
            _exclude.addAll(owner.excludePaths);
            _secondary.addAll(owner.includePaths);
            boolean validateEmpty = false;
            int type = 0;
            if (currentTag instanceof JunkCleanItemInfo) {
                // type holds the item's clean time and is later passed to every FileUtils delete
                // call; it stays 0 for other tags.
                type = ((JunkCleanItemInfo) currentTag).getCleanTime();
                config.setCleanType(type);
                BaseJunkBean junkItem = ((JunkCleanItemInfo) currentTag).getJunkItem();
                //补充清理类型
                if (junkItem != null && junkItem instanceof SDcardRubbishResult) {
                    SDcardRubbishResult rub = (SDcardRubbishResult) junkItem;
                    String name = ResUtil.getString(R.string.junk_tag_RF_EmptyFolders);
                    // Comparing against the localized label marks the empty-folders category;
                    // validateEmpty only affects whether the final event is sent.
                    if(name.equals(rub.getChineseName())) {
                        validateEmpty = true;
                    }
                    // Sub-folders to filter go into both lists, since the folder and file delete
                    // routines each receive a different one.
                    if (rub.getFilterSubFolderList() != null) {
                        _exclude.addAll(rub.getFilterSubFolderList());
                        _secondary.addAll(rub.getFilterSubFolderList());
                    }
                    //如果是开启的时间过滤
                    if (rubbishFilter.parseFilter(rub.getRubbishFilterData())) {
                        // Only when the filter data parses does the item get an age filter, and
                        // its clean time then replaces the one set above.
                        rubbishFilter.setCleanTime(rub.getRubbishCleanTime());
                        config.setCleanType(rub.getRubbishCleanTime());
                        config.setAgeFilter(rubbishFilter);
                    }
                }
                if (junkItem != null && junkItem instanceof CacheInfo) {
                    CacheInfo cacheInfo = (CacheInfo) junkItem;
                    cacheInfo.isPicRecycleType();
                    // For SD cache items, the paths of the junk list the listener returns for 7
                    // are added to the list deleteFiles receives; each entry is cast to APKModel.
                    if (owner.junkListener != null && cacheInfo.getJunkDataType() == JunkRequest.EM_JUNK_DATA_TYPE
                            .SDCACHE) {
                        List<BaseJunkBean> junkBeans = owner.junkListener.getJunkList(7);
                        if (junkBeans != null && !junkBeans.isEmpty()) {
                            for (BaseJunkBean junkBean : junkBeans) {
                                APKModel bean = (APKModel) junkBean;
                                _secondary.add(bean.getPath());
                            }
                        }
                    }
                }
            }
            if(currentTag instanceof MediaFile) {
                MediaFile mediaFile = (MediaFile) currentTag;
                if (mediaFile.getMediaType() == 1) {
                }
            }
            // Bit 1 follows the owner's flag, bit 2 is always set.
            config.setFlagBit(1,owner.flag);
            config.setFlagBit(2,true);
            //设置walker 排除和 包含容器
            config.setPrimaryPaths(_exclude);
            config.setSecondaryPaths(_secondary);
            config.addExtraIncludes(owner.excludeNames);
            config.addExtraExcludes(owner.includeNames);
            if (owner.eventListener != null) {
                boolean validate = true;
                if (currentTag instanceof JunkCleanItemInfo) {
                    currentItem = (JunkCleanItemInfo) currentTag;
                    BaseJunkBean junkItem = currentItem.getJunkItem();
                    if (junkItem != null) {
                        config.setDataType(junkItem.getJunkDataType());
                    }
                    if (junkItem instanceof SDcardRubbishResult) {
                        SDcardRubbishResult rub = (SDcardRubbishResult) junkItem;
                        config.setSignId(rub.getSignId());
                    }
                    else if (junkItem != null && junkItem instanceof CacheInfo) {
                        CacheInfo cacheInfo = (CacheInfo) junkItem;
                        config.setSignId(cacheInfo.getCacheId());
                    }
                    // Sub items send no code 2 event.
                    validate = !currentItem.getIsSubItem();
                }
                //发现一个
                if (validate) {
                    owner.eventListener.onEvent(2, 0, 0, new DetailedJunkTaskItem(currentType, currentPaths.get(0), currentTag,junkTaskItem.size,
                            0, 0, 0, 0, 0));
                }
            }
            // Only bits 1 to 3 of the flags choose the mode: flags 23 (0x17) mask to 6, flags 8 or
            // 24 mask to 8, and 14 or 15 mask to 14.
            switch(currentType&0xe){
                case 6:
                    config.setSubFlagBit(2,true);
                    break;
                case 8:
                    config.setSubFlagBit(1,true);
                    break;
                default:
                    break;
            }
            // Mode 6 deletes a folder only when FileUtils.canClean allows it, mode 14 deletes it
            // unconditionally, and mode 8 deletes files using the secondary list; any other mode
            // deletes nothing but still sends the code 4 event with zero counts.
            for(String path:currentPaths) {
                File file = new File(path);
                NLog.d(ParallelScanTask.TAG, "DeleteTask run deleteFolder path = %s", file.getAbsolutePath());
                switch(currentType&0xe) {
                    case 6:
                        if (FileUtils.canClean(file)) {
                            FileUtils.deleteFolder(_exclude, file, config, type, stat);
                        }
                        break;
                    case 8:
                        FileUtils.deleteFiles(_secondary, file, config, type, stat);
                        break;
                    case 14:
                        FileUtils.deleteFolder(_exclude, file, config, type, stat);
                        break;
                    default:
                        break;
                }
            }
            if (config != null && owner.eventListener != null) {
                // The final event is suppressed only for a sub item in the empty-folders category.
                if (!validateEmpty || !currentItem.getIsSubItem()) {
                    //更新已经清理的信息
                    owner.eventListener.onEvent(4, 0, 0, new DetailedJunkTaskItem(
                            currentType,
                            currentPaths.get(0),
                            currentTag,
                            junkTaskItem.size,
                            0, 0,
                            stat.fileCount, stat.folderCount, stat.failedCount,stat.cleanedPaths,stat.cleanedSize,currentPaths));
                }
            }
        }

    }
}
