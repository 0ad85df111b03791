package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

/**
 * Declares no members, so implementing it adds no obligations.
 */
public interface JunkEngine {
}
