package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

/**
 * Three engine states; nothing here orders the transitions between them.
 */
public enum JunkEngine$EM_ENGINE_STATUS {
    IDLE,
    SCANNING,
    CLEANING
}
