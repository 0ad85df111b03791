package com.ralrobex.spaceplus.cleansdk.junk.engine;

/**
 * The cache scanner's handle that it hands to FileFinder's searches; it holds nothing of its own.
 */
public class JunkEngine {
}
