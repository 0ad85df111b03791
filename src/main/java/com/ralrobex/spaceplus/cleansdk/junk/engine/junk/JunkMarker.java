/*
 * Declares no methods; it works only as a type tag.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

public interface JunkMarker {
}
