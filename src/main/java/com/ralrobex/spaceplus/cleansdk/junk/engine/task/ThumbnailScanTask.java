/*
 * Builds one junk result from the thumbnail files whose image has left the media store. The image
 * ids are read once up front, then DCIM/.thumbnails on each mounted volume is walked. Each plain
 * file whose name stem is not among those ids adds its path and length to the result. The result
 * is reported only when it holds a path, but the closing event comes from a finally block, so
 * listeners hear it after a stop or an exception too.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ralrobex.spaceplus.cleansdk.R;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.AbstractTask;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.StorageList;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;
import com.ralrobex.spaceplus.cleansdk.util.ResUtil;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds the thumbnails in DCIM/.thumbnails whose image is gone: each thumbnail is named by the
 * media store id of its image. Events: 1 status, 6 the result, 2 done.
 */
public class ThumbnailScanTask extends AbstractTask {

    private final Context context;

    public ThumbnailScanTask() {
        context = BaseApplication.getContext();
    }

    @Override
    public String getName() {
        return "ThumbnailScanTask";
    }

    @Override
    public boolean start(TaskControl control) {
        try {
            eventListener.onEvent(1, 0, 0, ResUtil.getString(R.string.junk_tag_RF_ObsoleteImageThumbnails));
            // Read once before the walk, so each file check is a set lookup rather than a query.
            Set<String> images = readImageIds();
            SDcardRubbishResult result = new SDcardRubbishResult(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
            result.setChineseName(ResUtil.getString(R.string.junk_tag_RF_ObsoleteImageThumbnails));
            result.setType(1);
            result.setScanType(1);
            result.setCheck(true);
            result.setFileType(BaseJunkBean.FileType.File);
            for (String root : new StorageList().getMountedVolumePaths()) {
                File[] files = new File(root, "DCIM/.thumbnails").listFiles();
                // listFiles gives null when the folder is missing or unreadable on that volume,
                // and that volume is then skipped.
                if (files == null) {
                    continue;
                }
                for (File file : files) {
                    // Checked once per file; a stop returns at once without the result event,
                    // though the finally block still sends the done event.
                    if (control.isStopRequested()) {
                        return true;
                    }
                    String name = file.getName();
                    // The stem before the first dot is the id: "1234.jpg" gives "1234", "1234.a.b"
                    // gives "1234", and a name without a dot is used whole.
                    String id = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
                    // Subfolders are never counted, only plain files.
                    if (file.isFile() && !images.contains(id)) {
                        result.addPathList(file.getPath());
                        result.setSize(result.getSize() + file.length());
                    }
                }
            }
            result.setFilesCount(result.getPathList().size());
            if (!result.getPathList().isEmpty()) {
                eventListener.onEvent(6, 1, 0, result);
            }
        } finally {
            eventListener.onEvent(2, 0, 0, null);
        }
        return true;
    }

    /**
     * The ids of the images in the media store; a thumbnail file is named by its image's id.
     */
    private Set<String> readImageIds() {
        Set<String> ids = new HashSet<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, null);
        // Without a cursor the set stays empty, so every thumbnail file then counts as orphaned.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            cursor.close();
        }
        return ids;
    }
}
