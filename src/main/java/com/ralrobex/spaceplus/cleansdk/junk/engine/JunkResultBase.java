package com.ralrobex.spaceplus.cleansdk.junk.engine;

/**
 * A result object that an ObjectPool hands out and takes back.
 */
public abstract class JunkResultBase {
}
