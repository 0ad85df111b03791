/*
 * Checks each path of JunkConfig.sysFixedPaths under the primary external storage and reports
 * every existing folder as a system fixed cache with its size; a stop ends the loop early.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.os.Environment;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.AbstractTask;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkConfig;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FilterBuilder;

import java.io.File;

/**
 * Finds the fixed system caches: the folders of JunkConfig.sysFixedPaths on the storage.
 * Events: 3 a CacheInfo found, 1 done.
 */
public class ExtraScanTask extends AbstractTask {

    @Override
    public String getName() {
        return "ExtraScanTask";
    }

    @Override
    public boolean start(TaskControl control) {
        try {
            for (String path : JunkConfig.sysFixedPaths) {
                if (control.isStopRequested()) {
                    break;
                }
                File folder = new File(Environment.getExternalStorageDirectory(), path);
                // The empty-path check matters: a File built from the root and an empty child
                // resolves to the storage root itself, which would be reported whole.
                if (path.isEmpty() || !folder.isDirectory()) {
                    continue;
                }
                long[] sizes = new long[3];
                // Only slot 0, the byte total, is used here; the file and folder counts are
                // dropped.
                FilterBuilder.computeSize(folder.getPath(), sizes, null);
                CacheInfo info = new CacheInfo(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
                info.setFilePath(folder.getPath());
                info.setName(path);
                info.setSize(sizes[0]);
                info.setFileType(BaseJunkBean.FileType.Folder);
                eventListener.onEvent(3, 0, 0, info);
            }
        } finally {
            // The done event 1 fires from finally, so it also comes after a stop or an exception.
            eventListener.onEvent(1, 0, 0, null);
        }
        return true;
    }
}
