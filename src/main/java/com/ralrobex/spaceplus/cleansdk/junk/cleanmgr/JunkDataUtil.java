/*
 * Rebuilds the children of the app's junk groups from the models of a scan. notifyUpdateChange
 * holds the groups list's lock throughout. It empties the model-type groups, gives each model to
 * the group whose flag matches its type, then refreshes every group. toChild turns one model into
 * a child, with a name, package, suggestion and sizes, plus one sub-child per cache entry. Its
 * strings and sizes come from the application context.
 */
package com.ralrobex.spaceplus.cleansdk.junk.cleanmgr;

import android.text.format.Formatter;

import com.ralrobex.spaceplus.cleansdk.R;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkChildType;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkSubChildType;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the items of a scan into the children of the app's junk groups.
 */
public class JunkDataUtil {

    /**
     * Replaces the children of each group whose flag is a model type by the models of that type;
     * other groups, such as the large files, keep theirs.
     */
    public static void notifyUpdateChange(List<JunkModel> junkModels, List<JunkGroupTitle> groups) {
        // A null argument on either side leaves every group as it was.
        if (junkModels == null || groups == null) {
            return;
        }
        // Clearing, refilling and refreshing all happen under one lock on the list, so code that
        // also locks on it never sees a group half rebuilt.
        synchronized (groups) {
            for (JunkGroupTitle group : groups) {
                // Only groups with a flag at most TYPE_MEMORY are emptied; groups with a higher
                // flag keep their children.
                if (group.groupFlag <= JunkModel.TYPE_MEMORY) {
                    group.getChildren().clear();
                }
            }
            for (JunkModel model : junkModels) {
                for (JunkGroupTitle group : groups) {
                    if (group.groupFlag == model.getType()) {
                        group.addChild(toChild(group, model));
                        // A model goes to the first group with an equal flag only; a model whose
                        // type matches no group is dropped.
                        break;
                    }
                }
            }
            for (JunkGroupTitle group : groups) {
                // Runs after every child is added, so each group refreshes against its full child
                // list.
                group.refreshCheckStatus();
            }
        }
    }

    private static JunkChildType toChild(JunkGroupTitle group, JunkModel model) {
        JunkChildType child = new JunkChildType(group);
        child.junkModel = model;
        child.junkSize = model.getSize();
        child.isChildChecked = model.isChecked();
        // Every child gets this suggestion first; only an APK model replaces it.
        child.junkSuggestion = getString(R.string.junk_suggest_clean);
        CacheInfo cacheInfo = model.getCacheInfo();
        APKModel apkModel = model.getApkModel();
        // The first source present decides name and package: APK, then rubbish result, then
        // process, then cache info. With none, both stay unset.
        if (apkModel != null) {
            child.childTypeName = apkModel.getTitle() != null ? apkModel.getTitle() : apkModel.getFileName();
            child.junkpkgname = apkModel.getPackageName();
            // An APK type of 2 picks the installed text; any other value picks the not-installed
            // one.
            child.junkSuggestion = getString(apkModel.type == 2 ? R.string.junk_apk_installed : R.string.junk_apk_not_installed);
        } else if (model.getRubbishResult() != null) {
            child.childTypeName = model.getRubbishResult().getName();
            child.junkpkgname = model.getRubbishResult().getApkName();
        } else if (model.getProcessModel() != null) {
            child.childTypeName = model.getProcessModel().getTitle();
            child.junkpkgname = model.getProcessModel().getPkgName();
        } else if (cacheInfo != null) {
            child.childTypeName = cacheInfo.getRealAppName();
            child.junkpkgname = cacheInfo.getPackageName();
        }
        // getChildList must not return null; an empty list leaves the child without sub-children.
        if (!model.getChildList().isEmpty()) {
            List<JunkSubChildType> subChildren = new ArrayList<>();
            for (CacheInfo info : model.getChildList()) {
                JunkSubChildType sub = new JunkSubChildType(child, info);
                // An entry with no description is shown by its file path.
                sub.subChildTypeName = info.getDescription() != null ? info.getDescription() : info.getFilePath();
                sub.subJunkSize = info.getSize();
                sub.subJunkChildSize = formatSize(info.getSize());
                sub.isChildChecked = info.isCheck();
                subChildren.add(sub);
            }
            child.setChildren(subChildren);
        }
        // The child's size text comes from the model's own size, not from a sum of its entries.
        child.junkChildSize = formatSize(child.junkSize);
        return child;
    }

    private static String getString(int id) {
        return BaseApplication.getContext().getString(id);
    }

    static String formatSize(long size) {
        return Formatter.formatFileSize(BaseApplication.getContext(), size);
    }
}
