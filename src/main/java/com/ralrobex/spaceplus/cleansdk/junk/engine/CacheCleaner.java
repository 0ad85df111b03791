/*
 * Tidies the media store after a clean. For each cleaned bean, pathsOf collects its file or folder
 * paths by type. process then deletes the external files rows whose data column names each path or
 * anything beneath it.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine;

import android.content.ContentResolver;
import android.provider.MediaStore;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * After a clean, removes from the media store the rows of the files that the clean deleted.
 */
public class CacheCleaner {

    public void process(List<BaseJunkBean> cleaned) {
        ContentResolver resolver = BaseApplication.getContext().getContentResolver();
        for (BaseJunkBean bean : cleaned) {
            for (String path : pathsOf(bean)) {
                // The row matches when its data equals the path or starts with the path plus a
                // slash. For /a/b_c the LIKE pattern is /a/b\_c/%, which matches /a/b_c/x but not
                // /a/bXc/x or /a/b_cd.
                resolver.delete(MediaStore.Files.getContentUri("external"),
                        MediaStore.Files.FileColumns.DATA + "=? OR " + MediaStore.Files.FileColumns.DATA + " LIKE ? ESCAPE '\\'",
                        new String[]{path, escapeLike(path) + "/%"});
            }
        }
    }

    private static String escapeLike(String s) {
        // Backslashes are doubled first, so the backslashes then put before % and _ are not
        // doubled again.
        return s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    private static List<String> pathsOf(BaseJunkBean bean) {
        List<String> paths = new ArrayList<>();
        // Beans of any other type give no paths, so nothing is deleted for them.
        if (bean instanceof APKModel) {
            paths.add(((APKModel) bean).getPath());
        } else if (bean instanceof CacheInfo) {
            paths.add(((CacheInfo) bean).getFilePath());
        } else if (bean instanceof SDcardRubbishResult) {
            SDcardRubbishResult rubbish = (SDcardRubbishResult) bean;
            // A rubbish result adds its folder when it has one, then every path in its list;
            // getPathList must not be null.
            if (rubbish.getStrDirPath() != null) {
                paths.add(rubbish.getStrDirPath());
            }
            paths.addAll(rubbish.getPathList());
        }
        return paths;
    }
}
