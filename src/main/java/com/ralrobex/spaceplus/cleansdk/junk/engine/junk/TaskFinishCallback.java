/*
 * Turns a finished dispatch task into the matching per-scanner finish message on the engine
 * handler, chosen by the task's class: sd card cache 5, app leftover 6, thumbnail 32, system cache
 * 4, APK file 25.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.Task;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.EventListener;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.AppLeftoverScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ApkFileScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.SdCardCacheScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.SysCacheScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ThumbnailScanTask;

class TaskFinishCallback implements EventListener {

    final JunkEngineImpl engine;

    TaskFinishCallback(JunkEngineImpl engineImpl) {
        this.engine = engineImpl;
    }

    @Override
    public void onProgress(int progress, int state) {
    }

    @Override
    public void onEvent(Task task) {
        // Null tasks and tasks of any other class post nothing, and progress updates are ignored.
        if (task != null) {
            // Each posted message makes the handler call that scanner's finish callback and then
            // check whether every scan has finished.
            if (task instanceof SdCardCacheScanTask) {
                this.engine.handler.sendEmptyMessage(5);
            } else if (task instanceof AppLeftoverScanTask) {
                this.engine.handler.sendEmptyMessage(6);
            } else if (task instanceof ThumbnailScanTask) {
                this.engine.handler.sendEmptyMessage(32);
            } else if (task instanceof SysCacheScanTask) {
                this.engine.handler.sendEmptyMessage(4);
            } else if (task instanceof ApkFileScanTask) {
                this.engine.handler.sendEmptyMessage(25);
            }
        }
    }
}
