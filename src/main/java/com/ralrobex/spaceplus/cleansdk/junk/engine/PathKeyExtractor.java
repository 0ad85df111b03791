/*
 * Keys a media file by its file path, for matching on the MediaStore data column.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;

final class PathKeyExtractor implements KeyExtractor<MediaFile, String> {
    @Override
    public String extractKey(MediaFile mediaFile) {
        return mediaFile.getPath();
    }
}
