package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

/**
 * A list whose entries can be handed over in two parts, each taken once.
 */
public interface PathSplitter extends StringList {
    StringList takeFirst();
    StringList takeSecond();

    /**
     * Frees the entries once the caller is done with them.
     */
    void release();
}
