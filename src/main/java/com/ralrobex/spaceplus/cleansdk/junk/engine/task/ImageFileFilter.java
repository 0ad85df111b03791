/*
 * Accepts directory entries for the screenshot scan only when the name is not encoded, not empty,
 * and ends in .png or .jpg after normalization; the parent path is ignored.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FileNameAcceptor;
import com.ralrobex.spaceplus.cleansdk.util.CacheKeys;

class ImageFileFilter implements FileNameAcceptor {
    final ScreenShotsCompressScanTask owner;
    ImageFileFilter(ScreenShotsCompressScanTask task) {
        owner = task;
    }

    @Override
    public boolean accept(String parentPath, String simpleName, boolean nameEncoded) {
        if(!nameEncoded && !TextUtils.isEmpty(simpleName)){
            // The suffix test runs on the normalized key, not on the raw name.
            String _key = CacheKeys.normalize(simpleName);
            if(_key.endsWith(".png") || _key.endsWith(".jpg")){
                return true;
            }
        }
        return false;
    }
}
