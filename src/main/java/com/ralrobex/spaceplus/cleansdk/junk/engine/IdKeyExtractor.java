/*
 * Keys a media file by its id as a string, for the MediaStore _ID selection.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;

final class IdKeyExtractor implements KeyExtractor<MediaFile,String> {
    @Override
    public String extractKey(MediaFile mediaFile) {
        return String.valueOf(mediaFile.getId());
    }
}
