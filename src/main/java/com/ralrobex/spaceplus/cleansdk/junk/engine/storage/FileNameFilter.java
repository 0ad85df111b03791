/*
 * Adds nothing to FileNameAcceptor, so implementations still supply only the three-argument
 * accept.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

public interface FileNameFilter extends FileNameAcceptor {
}
