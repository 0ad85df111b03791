package com.ralrobex.spaceplus.cleansdk.junk.engine.aidl;

/**
 * The service that keeps root for the SDK; the app runs without root, so none is bound.
 */
public interface RootKeeperMarker {
}
