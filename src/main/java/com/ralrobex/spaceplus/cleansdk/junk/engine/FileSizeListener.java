package com.ralrobex.spaceplus.cleansdk.junk.engine;

/**
 * Hears of the sizes met by a walk.
 */
public interface FileSizeListener {
    void reportProgress(int size);
}
