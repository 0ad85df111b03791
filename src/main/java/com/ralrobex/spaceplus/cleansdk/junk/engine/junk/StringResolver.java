/*
 * Looks up a string by integer id, with a fallback default string.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

public interface StringResolver {
    String resolveString(int id, String defString);
}
