/*
 * Finds screenshots worth compressing. When the switch config enables it, the scan lists png and
 * jpg files in several common screenshot folders on external storage. It skips files already in
 * the compressed-file record and files under 30 KB, and reports each remaining file as a media
 * item whose size is the expected saving. start() brackets the scan with start and end events, and
 * a stop request from the control ends the scan early.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.AbstractTask;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.config.SwitchConfig;
import com.ralrobex.spaceplus.cleansdk.junk.settings.SettingsStore;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.StringList;
import com.ralrobex.spaceplus.cleansdk.util.CompressedFiles;
import com.ralrobex.spaceplus.cleansdk.util.DirListCache;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;

public class ScreenShotsCompressScanTask extends AbstractTask {

    @Override
    public String getName() {
        return "ScreenShotsCompressScanTask";
    }

    @Override
    public boolean start(TaskControl control) {
        // The end event (2) is sent in finally, so listeners receive it even if the scan throws;
        // the start event (1) always comes first.
        try {
            if (eventListener != null) {
                eventListener.onEvent(1, 0, 0, null);
            }
            Context context = BaseApplication.getApplication().getApplicationContext();
            scanScreenshots(control, context);
        } finally {
            if (eventListener != null) {
                eventListener.onEvent(2, 0, 0, null);
            }
        }
        return true;
    }

    private void scanScreenshots(TaskControl control, Context context) {
        // Off by default: unless this config key is true, no folder is scanned, but the start and
        // end events are still sent.
        boolean enable = SwitchConfig
                .getBoolean("junk_scan_flag_key",
                        "junk_std_scan_screen_shots_compress", false);
        if (!enable) {
            Looper.getMainLooper();
            return;
        }

        // Each path is relative to the external storage root.
        final String[] screenShotDirs = {
                "/Pictures/Screenshots",
                "/DCIM/Screenshots",
                "/Screenshots",
                "/Photo/Screenshots"
        };

        SettingsStore settings = SettingsStore.getInstance(BaseApplication.getApplication());
        // Average compression rate as a percentage; zero or a negative value falls back to 50.
        int rate = settings.getPhotoCompressAverageRate();
        if (rate <= 0) {
            rate = 50;//50%
        }

        for (String dirPath : screenShotDirs) {

            // A requested stop ends the scan. It is checked before each directory, after each
            // listing and before each file.
            if (control != null && control.isStopRequested()) {
                return;
            }
            final File dir = new File(Environment.getExternalStorageDirectory(), dirPath);
            if (!dir.exists()) {
                continue;
            }

            StringList files = null;
            // The listing holds only names accepted by ImageFileFilter, that is, unencoded names
            // ending in .png or .jpg after normalization.
            files = DirListCache.lookup(dir.getPath(), new ImageFileFilter(this));
            if (control != null && control.isStopRequested()) {
                return;
            }

            try {
                if (files == null || files.size() == 0) {
                    continue;
                }
                // Reuses the loop variable to hold the directory path as returned by
                // appendSeparator, so each file name can be added directly to it.
                dirPath = com.ralrobex.spaceplus.cleansdk.util.FileUtils
                        .appendSeparator(dir.getPath());
                for (String fileName : files) {
                    if (TextUtils.isEmpty(fileName)) {
                        continue;
                    }
                    if (control != null && control.isStopRequested()) {
                        // Breaks instead of returning, so the listing is still cleared in finally;
                        // the next directory's first check then returns.
                        break;
                    }
                    String filePath = dirPath + fileName;
                    // Files already recorded as compressed are skipped.
                    if(CompressedFiles.find(filePath) != null){
                        continue;
                    }
                    File file = new File(filePath);
                    long size = file.length();
                    // 30 KB is 30,720 bytes; smaller files are not reported.
                    if (size < 1024 * 30) {//<30kb
                        continue;
                    }
                    MediaFile fileObj = new MediaFile(JunkRequest.EM_JUNK_DATA_TYPE.SCRSHOTSCOMPRESS);
                    fileObj.setCheck(true);
                    fileObj.setPath(filePath);
                    fileObj.setMediaType(1);
                    // Reported size is the expected saving: a 200,000-byte file at rate 50 gives
                    // 100,000. The multiplication is done in long before the division, so only the
                    // final division truncates, and 100,001 bytes gives 50,000.
                    size = size * rate / 100;
                    fileObj.setSize(size);

                    if (eventListener != null) {
                        eventListener.onEvent(3, 0, 0, fileObj);
                    }
                }
            } finally {
                // Clears the listing after each directory, including when the loop continues or
                // breaks.
                if (files != null) {
                    files.clear();
                }
            }
        }
    }

}
