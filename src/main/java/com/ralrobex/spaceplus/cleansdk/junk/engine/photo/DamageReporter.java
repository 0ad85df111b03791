/*
 * Passes the first damaged-picture report it receives to the engine, which copies the picture
 * under the owner thread's path using the owner's callback.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.photo;

import com.ralsadex.framework.log.NLog;

import java.io.File;

class DamageReporter implements PictureDamageListener {
    boolean reported;
    final CompressThread owner;
    DamageReporter(CompressThread owner) {
        this.owner = owner;
        this.reported = false;
    }

    @Override
    public void onPictureDamaged(File origin, File damaged, int code) {
        // The flag makes later reports to this reporter, which serves a single compress call, be
        // dropped without logging.
        if(!this.reported) {
            NLog.d("photo_compress", "photoCompressService#photo compress damage, path : " + origin + " tmp path " + damaged);
            this.owner.engine.copyDamagePictureToCache(this.owner.callback, this.owner.path, origin, damaged, code);
            this.reported = true;
        }

    }
}
