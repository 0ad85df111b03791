/*
 * Callbacks for a path walk: filtering, found paths with a sense value, progress counts, skips and
 * completion.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

public interface PathVisitor {
    boolean accept(String path);
    void onFound(String path, int sense);
    void onProgress(int count);
    void onFinish();
    void onSkip(String path);
}
