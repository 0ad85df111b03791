/*
 * Maps an item to the key that selects it in a query.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine;

interface KeyExtractor<T, R> {
    R extractKey(T item);
}
