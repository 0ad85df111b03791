/*
 * Header version and decoded IndexData produced by IndexLoader.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine;

import space.engine.model.IndexData;

public class ParsedIndex {
    int version;
    IndexData data;
}
