/*
 * Receives the original file, the damaged file and a code.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.photo;

import java.io.File;

public interface PictureDamageListener {
    void onPictureDamaged(File origin, File damaged, int code);
}
