package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.AbstractTask;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.Task;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.StorageList;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.ApkScanner;
import com.ralrobex.spaceplus.cleansdk.util.FileUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the APK files on the storage and tells installed ones (type 2, checked, as the app is
 * there already) from the others (type 4). Events: 7 start, 4 the file looked at, 5 an APKModel
 * found, 6 one file done, -1 done.
 */
public class ApkFileScanTask extends AbstractTask {

    private final Context context;
    private ExtraScanTask sysFixedCacheTask;
    private boolean parseInstalledApk = true;
    private Task cachedTask;

    public ApkFileScanTask() {
        context = BaseApplication.getContext();
    }

    @Override
    public String getName() {
        return "ApkFileScanTask";
    }

    /**
     * The system fixed-cache task, run first by this one.
     */
    public void setSysFixedCacheTask(ExtraScanTask task) {
        sysFixedCacheTask = task;
    }

    /**
     * Whether the APKs of installed apps are reported too.
     */
    public void setParseInstalledApk(boolean parseInstalledApk) {
        this.parseInstalledApk = parseInstalledApk;
    }

    public void attachCachedTask(Task task) {
        cachedTask = task;
    }

    @Override
    public boolean start(TaskControl control) {
        try {
            if (sysFixedCacheTask != null) {
                sysFixedCacheTask.start(control);
            }
            List<String> files = new ArrayList<>();
            for (String root : new StorageList().getMountedVolumePaths()) {
                FileUtils.collect(files, null, root, new ApkNameAcceptor());
            }
            eventListener.onEvent(7, files.size(), 0, null);
            ApkScanner scanner = new ApkScanner(context);
            scanner.init();
            for (String path : files) {
                if (control.isStopRequested()) {
                    break;
                }
                eventListener.onEvent(4, 0, 0, path);
                APKModel model = scanner.parseFile(new File(path));
                if (model != null && (parseInstalledApk || model.type != 2)) {
                    model.setCheck(model.type == 2);
                    eventListener.onEvent(5, 0, 0, model);
                }
                eventListener.onEvent(6, 0, 0, null);
            }
            scanner.save();
        } finally {
            eventListener.onEvent(-1, 0, 0, null);
        }
        return true;
    }

    /**
     * Takes APK files and the folders to walk, leaving out hidden ones.
     */
    private static class ApkNameAcceptor implements com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FileNameAcceptor {
        @Override
        public boolean accept(String dir, String name, boolean isDirectory) {
            if (name.startsWith(".")) {
                return false;
            }
            return isDirectory || name.toLowerCase().endsWith(".apk");
        }
    }
}
