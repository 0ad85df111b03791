/*
 * An empty class with no members.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

class NoOpHolder {
}
