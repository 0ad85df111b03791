/*
 * Refreshes the media store for the owning manager's compressed list on a separate named thread,
 * and reads that list only when the thread runs.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.photo;

import com.ralrobex.spaceplus.cleansdk.junk.engine.MediaStoreUpdater;

class MediaStoreRefreshThread extends Thread {

    final PhotoCompressManager owner;

    MediaStoreRefreshThread(PhotoCompressManager owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        MediaStoreUpdater.refreshMediaStore(this.owner.mCompressedList);
    }
}
