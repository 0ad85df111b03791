package com.ralrobex.spaceplus.cleansdk.junk.engine;

/**
 * Asked by long walks and queries whether they should stop.
 */
public interface CancelCheck {
    boolean isCancelled();
}
