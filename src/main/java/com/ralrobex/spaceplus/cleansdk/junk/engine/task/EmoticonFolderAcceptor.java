/*
 * Accepts a name only when it is non-empty, its normalized form starts with a fixed emoticon
 * prefix, and the entry is not a folder. Every call is logged with its parent, name and folder
 * flag.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FileNameAcceptor;
import com.ralrobex.spaceplus.cleansdk.util.CacheKeys;
import com.ralsadex.framework.log.NLog;

class EmoticonFolderAcceptor implements FileNameAcceptor {
    final AppLeftoverScanTask owner;

    EmoticonFolderAcceptor(AppLeftoverScanTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(String parent, String name, boolean folder) {
        NLog.d(AppLeftoverScanTask.TAG, "accept parent = %s, sub = %s, bFolder = %b", new Object[]{parent, name, folder});
        return !TextUtils.isEmpty(name) && CacheKeys.normalize(name).startsWith("com.tencent.xin.emoticon.")?!folder:false;
    }
}
