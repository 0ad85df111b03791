package com.ralrobex.spaceplus.cleansdk.junk.engine;

/**
 * Makes the results of an ObjectPool.
 */
public interface ResultFactory<E extends JunkResultBase> {
    E obtain();
}
