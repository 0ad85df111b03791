/*
 * Tests a relative path; a true result drops it from scan output.
 */
package com.ralrobex.spaceplus.cleansdk.junk.dirscan;

public interface PathFilter {
    boolean matches(String path);
}
