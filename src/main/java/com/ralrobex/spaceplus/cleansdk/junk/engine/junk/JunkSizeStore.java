/*
 * Persists and caches one numeric value for a single junk category. The constructor fixes the
 * settings key from the type, and updateSize is the public path: under the store's lock it calls
 * saveSize, which normalizes and writes the value, then reads back the cached copy to return. The
 * lock is taken twice on the same thread, which Java monitors allow because they are reentrant.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralrobex.spaceplus.cleansdk.junk.settings.SettingsStore;
import com.ralsadex.framework.log.NLog;

import space.meter.util.FeatureGate;

/**
 * 负责同一个垃圾文件的大小存取
 */
class JunkSizeStore {
    private final int type;
    private final String prefKey;
    private Object lock = new Object();
    /**
     * Starts at -2 and never returns to it, because saveSize only stores -1 or a non-negative
     * value; updateSize saves before reading, so callers never see -2.
     */
    private long lastSize = -2;

    public JunkSizeStore(int type) {
        this.type = type;

        switch (this.type) {
            case 1:
                this.prefKey = "cm_std_junk_size";
                break;

            case 2:
                this.prefKey = "cm_adv_junk_size";
                break;

            case 3:
                this.prefKey = "cm_zeus_clean_junk_size";
                break;

            case 4:
                this.prefKey = "cm_video_clean_junk_size";
                break;

            case 5:
                this.prefKey = "cm_video_clean_junk_num";
                break;

            case 6:
                this.prefKey = "cm_is_pic_recycle_in_adv";
                break;
            case 7:
                this.prefKey = "cm_proc_junk_size";
                break;
            case 8:
                this.prefKey = "cm_rub_adv_junk_size";
                break;
            case 9:
                this.prefKey = "cm_apk_junk_size";
                break;
            case 10:
                this.prefKey = "cm_download_junk_size";
                break;
            case 11:
                this.prefKey = "cm_bluetooth_junk_size";
                break;
            // Types outside 1 to 11 get a null key: their values are cached in memory but never
            // written to settings.
            default:
                this.prefKey = null;
        }
    }

    private void saveSize(long size) {
        if (size < 0)
            size = -1;

        synchronized (this.lock) {
            if (!TextUtils.isEmpty(prefKey)) {
                SettingsStore.getInstance(SpaceApplication.getAppContext()).putLong(prefKey, size);
            }

            this.lastSize = size;
        }
    }

    public long updateSize(long size) {
        FeatureGate.check();

        long lastSize;

        synchronized (this.lock) {
            saveSize(size);
            lastSize = this.lastSize;
        }

        NLog.d("JSM", "N: type(%d) %d", type, lastSize);

        return lastSize;
    }
}
