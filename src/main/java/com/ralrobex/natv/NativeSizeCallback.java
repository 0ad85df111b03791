package com.ralrobex.natv;

/**
 * A callback that the SDK's native tree walker would call; the walk runs in Java here, so it
 * declares nothing.
 */
public interface NativeSizeCallback {
}
