package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface JunkEngine {
    /**
     * Three engine states; nothing here orders the transitions between them.
     */
    enum EM_ENGINE_STATUS {
        IDLE,
        SCANNING,
        CLEANING
    }
}
