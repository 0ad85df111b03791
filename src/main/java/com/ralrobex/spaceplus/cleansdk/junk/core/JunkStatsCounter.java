package com.ralrobex.spaceplus.cleansdk.junk.core;

/**
 * The counts of one kind (5 app caches, 7 cache files) of a cache scan: items by level and the
 * entries found.
 */
public class JunkStatsCounter {

    private final JunkEventListener listener;
    private final int kind;
    private int level1;
    private int level2;
    private int level3;
    private int total;
    private int items;

    public JunkStatsCounter(JunkEventListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    public synchronized void setCounts(int level2, int level3, int level1, int total) {
        this.level1 += level1;
        this.level2 += level2;
        this.level3 += level3;
        this.total += total;
    }

    public synchronized void addItems(int count) {
        items += count;
    }
}
