package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

/**
 * The parameter carried by a JunkRequest; requests of this SDK carry none.
 */
public interface JunkRequestParam {
}
