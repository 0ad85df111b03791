package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.content.ContentResolver;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the thumbnails in DCIM/.thumbnails whose image is gone: those that no thumbnail row of
 * an existing image in the media store names. Events: 1 status, 6 the result, 2 done.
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
            Set<String> kept = new HashSet<>();
            Map<String, Long> rowIds = new HashMap<>();
            readThumbnails(kept, rowIds);
            SDcardRubbishResult result = new SDcardRubbishResult(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
            result.setChineseName(ResUtil.getString(R.string.junk_tag_RF_ObsoleteImageThumbnails));
            result.setType(1);
            result.setScanType(1);
            result.setCheck(true);
            result.setFileType(BaseJunkBean.FileType.File);
            List<Long> thumbIds = new ArrayList<>();
            for (String root : new StorageList().getMountedVolumePaths()) {
                File[] files = new File(root, "DCIM/.thumbnails").listFiles();
                if (files == null) {
                    continue;
                }
                for (File file : files) {
                    if (control.isActive()) {
                        return true;
                    }
                    if (file.isFile() && !kept.contains(file.getPath())) {
                        result.addPathList(file.getPath());
                        result.setSize(result.getSize() + file.length());
                        if (rowIds.containsKey(file.getPath())) {
                            thumbIds.add(rowIds.get(file.getPath()));
                        }
                    }
                }
            }
            result.setFilesCount(result.getPathList().size());
            result.setMSImageThumbIdList(thumbIds);
            if (!result.getPathList().isEmpty()) {
                eventListener.onEvent(6, 1, 0, result);
            }
        } finally {
            eventListener.onEvent(2, 0, 0, null);
        }
        return true;
    }

    /**
     * The thumbnail files of images that still exist, and the row id of every thumbnail file.
     */
    private void readThumbnails(Set<String> kept, Map<String, Long> rowIds) {
        ContentResolver resolver = context.getContentResolver();
        Set<Long> images = new HashSet<>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getLong(0));
            }
            cursor.close();
        }
        cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.DATA,
                        MediaStore.Images.Thumbnails.IMAGE_ID}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                rowIds.put(path, cursor.getLong(0));
                if (images.contains(cursor.getLong(2))) {
                    kept.add(path);
                }
            }
            cursor.close();
        }
    }
}
