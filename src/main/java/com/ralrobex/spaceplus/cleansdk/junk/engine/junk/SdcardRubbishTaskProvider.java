/*
 * Supplies SD-card rubbish entries from a shared queue as junk task items and relays the task's
 * event types 1 to 4 to the engine's handler as codes 68 to 71. getItem skips entries that are not
 * SDcardRubbishResult or whose sign id the filter rejects. For the obsolete-thumbnail group it
 * stores image id lists on the engine. Empty-folder items take their flags from the scan task
 * instead of the entry.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.R;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.junk.engine.SignIdFilter;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkCleanItemInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.AbstractNamedItem;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.JunkTaskItem;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ParallelScanTask;
import com.ralrobex.spaceplus.cleansdk.util.ResUtil;
import com.ralsadex.framework.log.NLog;

import java.util.List;
import java.util.Queue;

class SdcardRubbishTaskProvider extends AbstractNamedItem implements TaskEventListener {
    final /*package*/ Queue queue;
    final /*package*/ JunkEngineImpl engine;
    final /*package*/ SignIdFilter signIdFilter;
    /**
     * Only its limit value is read here, as the flag base for empty-folder items.
     */
    final /*package*/ ParallelScanTask cleanFlagProvider;

    SdcardRubbishTaskProvider(JunkEngineImpl junkEngine, Queue queue, SignIdFilter signIdFliter, ParallelScanTask task) {
        engine = junkEngine;
        this.queue = queue;
        signIdFilter = signIdFliter;
        cleanFlagProvider = task;
    }

    @Override
    public JunkTaskItem getItem() {
        JunkCleanItemInfo info = null;
        BaseJunkBean junkResult = null;
        for (; ; ) {
            info = (JunkCleanItemInfo) queue.poll();
            if (info == null) {
                return null;
            }
            junkResult = info.getJunkItem();
            // A null or non-rubbish junk item skips both branches and loops again, so such entries
            // leave the queue without an item.
            if (junkResult != null && junkResult instanceof SDcardRubbishResult) {
                if (signIdFilter.isFiltered(((SDcardRubbishResult) junkResult).getSignId())) {
                    continue;
                }
                break;
            }
        }
        List<String> path = info.getPathList();
        int cleanFlag = info.getCleanFileFlag();
        if (junkResult.getJunkType() == 0 && ((SDcardRubbishResult) junkResult).getType() == 1
                && ResUtil.getString(R.string.junk_tag_RF_ObsoleteImageThumbnails).equals(junkResult.getName())) {
            // The engine's lists are set only while still null, so the first matching entry's
            // lists are kept. This branch does not return, and the entry still gets the normal
            // item below.
            if (engine.mediaImageIdList == null) {
                engine.mediaImageIdList = ((SDcardRubbishResult) junkResult).getMSImageMediaIdList();
            }
            if (engine.thumbImageIdList == null) {
                engine.thumbImageIdList = ((SDcardRubbishResult) junkResult).getMSImageThumbIdList();
            }
        }
        if (junkResult.getJunkType() == 0 && ((SDcardRubbishResult) junkResult).getType() == 1
                && ResUtil.getString(R.string.junk_tag_RF_EmptyFolders).equals(junkResult.getName())) {
            // The entry's own clean flag is ignored here. Flags come from the scan task's limit
            // with bits 0 and 3 cleared, so 15 becomes 6, and the clean-file flag is 0.
            return new JunkTaskItem(cleanFlagProvider.getLimit() & ~9, path, info, 0,
                    junkResult.getFileType(), junkResult.getSize());
        }
        NLog.d(JunkEngineImpl.TAG, "开始清理 nowPath---->  = &s", path);
        return new JunkTaskItem(path, info, cleanFlag, junkResult.getFileType(), junkResult.getSize());
    }

    @Override
    public void onEvent(int msgType, int arg1, int arg2, Object msg) {
        switch (msgType) {
            case 1:
                engine.handler.sendMessage(engine.handler.obtainMessage(68, arg1, arg2, msg));
                break;
            case 2:
                engine.handler.sendMessage(engine.handler.obtainMessage(69, arg1, arg2, msg));
                break;
            case 3:
                engine.handler.sendMessage(engine.handler.obtainMessage(70, arg1, arg2, msg));
                break;
            case 4:
                engine.handler.sendMessage(engine.handler.obtainMessage(71, arg1, arg2, msg));
                break;
            default:
                break;
        }
    }
}
