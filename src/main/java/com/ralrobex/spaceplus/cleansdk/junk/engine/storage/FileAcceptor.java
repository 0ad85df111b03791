/*
 * Predicate that decides whether a given file is accepted.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import java.io.File;

public interface FileAcceptor {
    boolean accept(File pathname);
}
