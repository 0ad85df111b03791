/*
 * Gathers the empty folders found by a path walk into one TEMPFOLDER result and estimates their
 * size. Folders under the task's root path and all other folders each get one per-folder size,
 * sampled from the first folder of that kind. computeSize measures that folder under a timeout,
 * and the byte total is divided by count and capped at 4096. Later folders of the same kind reuse
 * that figure times their own count. Progress, finish and skip go to the task's progressListener
 * as events 4, 5 and 1, and reportResult sends event 7 with both results.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.R;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FilterBuilder;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.PathVisitor;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.TimeoutChecker;
import com.ralrobex.spaceplus.cleansdk.util.ResUtil;
import com.ralsadex.framework.log.NLog;

/**
 * 收集空文件夹并估算其占用大小
 */
class EmptyFolderVisitor implements PathVisitor {
    final AppLeftoverScanTask owner;
    final TaskControl listener;
    /**
     * Read only while the constructor runs, so a later setIgnored leaves rootResult's ignore flag
     * untouched.
     */
    boolean ignored;

    /**
     * Stays true until the first root folder is sampled, and is cleared even if the timeout
     * stopped the measurement, so each kind is sampled once.
     */
    boolean includeRoot;
    boolean includeOther;
    long rootSize;
    long otherSize;
    private SDcardRubbishResult rootResult;
    private SDcardRubbishResult resultCopy;

    /**
     * Output of computeSize. Only index 0, the byte total, is read, and all three entries are
     * zeroed on each onFound.
     */
    private long[] sizes;

    public EmptyFolderVisitor(AppLeftoverScanTask task, TaskControl listener) {
        this.owner = task;
        this.listener = listener;
        this.ignored = false;

        this.includeRoot = true;
        this.includeOther = true;
        this.rootSize = 0;
        this.otherSize = 0;
        this.rootResult = new SDcardRubbishResult(EM_JUNK_DATA_TYPE.TEMPFOLDER);
        this.resultCopy = null;

        this.sizes = new long[3];

        rootResult.setStrDirPath(null);
        rootResult.setChineseName(ResUtil.getString(R.string.junk_tag_RF_EmptyFolders));
        rootResult.setFilesCount(0);
        rootResult.setApkName(ResUtil.getString(R.string.junk_tag_RF_EmptyFolders));
        rootResult.setCheck(true);
        rootResult.setScanType(1);
        if(!rootResult.isCheck()) {
            rootResult.setScanType(2);
            rootResult.setJunkInfoType(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
        }

        if(this.ignored) {
            rootResult.setIgnore(true);
        }

        rootResult.setType(1);
        rootResult.SetWhiteListKey("{BA72720A-60FE-4f0a-9AD2-450C91930AD4}");
        // Built from rootResult before any path is added, and reportResult sends it alongside
        // rootResult.
        this.resultCopy = new SDcardRubbishResult(this.rootResult);
    }

    public SDcardRubbishResult getResult() {
        return this.rootResult;
    }

    @Override
    public void onProgress(int progress) {
        if(this.owner.progressListener != null) {
            this.owner.progressListener.onEvent(4, 1, progress, null);
        }

    }

    @Override
    public boolean accept(String path) {
        return this.owner.accept(path);
    }

    @Override
    public void onFound(String path, int count) {
        this.sizes[0] = 0L;
        this.sizes[1] = 0L;
        this.sizes[2] = 0L;
        // A count of 0 adds neither a path nor any size.
        if(count != 0) {
            boolean root = false;
            // With an empty root path, every folder is treated as non-root.
            if(!TextUtils.isEmpty(this.owner.rootPath)) {
                root = path.startsWith(this.owner.rootPath);
            }
            // Sampling also needs scanFlags bits 1 and 64. Without them no sample is taken, and a
            // kind that was never sampled adds 0.
            if((this.includeRoot & root || (!root & this.includeOther)) && (this.owner.scanFlags & 1) != 0 && (this.owner.scanFlags & 64) != 0) {
                TimeoutChecker timeoutChecker = new TimeoutChecker(this.listener, 60000L, 32);
                timeoutChecker.start();
                FilterBuilder.computeSize(path, this.sizes, timeoutChecker);
                if (timeoutChecker.stop()) {

                }
                if(count != 0) {
                    if(root) {
                        this.includeRoot = false;
                        // Example: a count of 5 and 12,288 bytes give 2,457, while 40,960 bytes
                        // would give 8,192, which is capped to 4,096.
                        this.rootSize = this.sizes[0] / count;
                        if(this.rootSize > 4096L) {
                            this.rootSize = 4096L;
                        }
                    } else {
                        this.includeOther = false;
                        this.otherSize = this.sizes[0] / count;
                        if(this.otherSize > 4096L) {
                            this.otherSize = 4096L;
                        }
                    }
                }
            }

            // Example: an otherSize of 4096 with a count of 3 adds 12,288.
            long size = root?this.rootSize: this.otherSize;
            size *= count;
            this.rootResult.addPathList(path);
            this.rootResult.setFoldersCount(this.rootResult.getPathList().size());
            SDcardRubbishResult rootResult = this.rootResult;
            rootResult.setSize(rootResult.getSize() + size);
        }

    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    @Override
    public void onFinish() {
        if(this.owner.progressListener != null) {
            this.owner.progressListener.onEvent(5, 1, 0, null);
        }

    }

    @Override
    public void onSkip(String path) {
        if(this.owner.progressListener != null) {
            this.owner.progressListener.onEvent(1, 0, 0, this.owner.refactorPath(path));
        }

    }

    public void reportResult() {
        if(this.owner.progressListener != null) {
            this.owner.progressListener.onEvent(7, 1, 0, new UpdateChildrenData(this.resultCopy, this.rootResult));
            NLog.d(AppLeftoverScanTask.TAG, "------------>找到空文件夹: path = " + this.rootResult.getPathList());
        }

    }
}
