package com.ralrobex.spaceplus.cleansdk;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;

/**
 * What a photo compress run tells as it goes: the picture it takes, whether it shrank (its size
 * is then the new one, oldSize the one before), and at the end the bytes saved in all.
 */
public interface PhotoCompressCallback {
    void onCompressItem(MediaFile file);

    void onCompressSuccess(MediaFile file, long oldSize);

    void onCompressFail(MediaFile file);

    void onCompressFinish(long totalCompressedSize);
}
