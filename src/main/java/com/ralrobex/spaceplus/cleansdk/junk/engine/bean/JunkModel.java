package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

import com.ralrobex.spaceplus.cleansdk.boost.engine.data.ProcessModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a scan result as the app lists it: the caches of one app, a rubbish folder, an ad
 * folder, an APK file or a system cache. Its type is the flag of the group that shows it.
 */
public class JunkModel {

    public static final int TYPE_APP_CACHE = 0;
    public static final int TYPE_LEFTOVER = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_APK = 3;
    public static final int TYPE_SYS_CACHE = 4;
    public static final int TYPE_MEMORY = 5;

    private final int type;
    private boolean checked;
    private CacheInfo cacheInfo;
    private final List<CacheInfo> childList = new ArrayList<>();
    private SDcardRubbishResult rubbishResult;
    private APKModel apkModel;
    private ProcessModel processModel;

    public JunkModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Checks the item; the caches of an app keep their own check, one each.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (processModel != null) {
            processModel.setChecked(checked);
        }
        BaseJunkBean bean = getJunkBean();
        if (bean != null && type != TYPE_APP_CACHE) {
            bean.setCheck(checked);
        }
    }

    /**
     * The app of an app cache item or the system cache item.
     */
    public CacheInfo getCacheInfo() {
        return cacheInfo;
    }

    public void setCacheInfo(CacheInfo cacheInfo) {
        this.cacheInfo = cacheInfo;
    }

    /**
     * The cache folders of the app of an app cache item.
     */
    public List<CacheInfo> getChildList() {
        return childList;
    }

    public SDcardRubbishResult getRubbishResult() {
        return rubbishResult;
    }

    public void setRubbishResult(SDcardRubbishResult rubbishResult) {
        this.rubbishResult = rubbishResult;
    }

    public APKModel getApkModel() {
        return apkModel;
    }

    public void setApkModel(APKModel apkModel) {
        this.apkModel = apkModel;
    }

    public ProcessModel getProcessModel() {
        return processModel;
    }

    public void setProcessModel(ProcessModel processModel) {
        this.processModel = processModel;
    }

    public BaseJunkBean getJunkBean() {
        if (apkModel != null) {
            return apkModel;
        }
        if (rubbishResult != null) {
            return rubbishResult;
        }
        return cacheInfo;
    }

    public long getSize() {
        if (processModel != null) {
            return processModel.getMemorySize();
        }
        BaseJunkBean bean = getJunkBean();
        return bean == null ? 0 : bean.getSize();
    }
}
