package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.util.ArrayUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Hands out paths for the leftover scan, last in first out. It takes them from a pending list
 * first and then from a fixed array, reading the array from its end. With a non-negative limit, it
 * also records the size of each pending batch. Once that many batch sizes are recorded, it refuses
 * new batches and sets the truncated flag. next() counts the recorded batch sizes down.
 */
class PathQueue {
    final AppLeftoverScanTask owner;
    private boolean truncated = false;
    private String[] items = null;
    private int itemCount = 0;

    private LinkedList<String> pending = null;
    /**
     * Stack of remaining counts, one per added non-empty batch; null while batch tracking is off.
     */
    private ArrayList<Integer> batchSizes = null;
    private int limit = -1;


    public String next()
    {
        if (batchSizes != null) {
            // drop exhausted batches and count down the current one
            while (!batchSizes.isEmpty()) {
                // Example with sizes [3, 2]: next() leaves [3, 1], then [3, 0]. The third call
                // drops the 0 entry and counts the 3 down to 2, so an entry is removed only on the
                // call after its count reaches zero.
                int remaining = batchSizes.remove(batchSizes.size() - 1).intValue() - 1;
                if (remaining >= 0) {
                    batchSizes.add(Integer.valueOf(remaining));
                    break;
                }
            }
        }
        String path;
        if ((pending != null) && (!pending.isEmpty())) {
            // Pending paths come out newest first, before any array item.
            path = pending.removeLast();
        } else if ((items != null) && (itemCount > 0) && (ArrayUtils.hasRange(items, itemCount, 1))) {
            // The array is consumed from its end, and each slot is cleared after it is taken.
            itemCount -= 1;
            path = items[itemCount];
            items[itemCount] = null;
        } else {
            path = null;
        }
        return path;
    }

    /**
     * A negative limit turns batch tracking off. Any call drops the sizes recorded so far.
     */
    public void setLimit(int limit)
    {
        this.limit = limit;
        if (this.limit >= 0)
        {
            batchSizes = new ArrayList();
        }
        else {
            batchSizes = null;
        }
    }
    /**
     * A null list is ignored. An empty list creates the pending list but records no batch.
     */
    public void addPending(List<String> list)
    {
        if (list == null) {
            return;
        }
        // With limit 2 and two batch sizes still recorded, a third list is dropped whole and
        // truncated is set. A limit of 0 refuses every list.
        if ((batchSizes != null) && (batchSizes.size() >= limit))
        {
            truncated = true;
            return;
        }
        if (pending == null) {
            pending = new LinkedList();
        }
        if (!list.isEmpty())
        {
            if (batchSizes != null) {
                batchSizes.add(Integer.valueOf(list.size()));
            }
            pending.addAll(list);
        }
    }

    PathQueue(AppLeftoverScanTask task) {
        owner = task;
    }

    /**
     * Replaces the array and resets the count to its full length; a null array leaves nothing to
     * take.
     */
    public void setItems(String[] array)
    {
        items = array;
        if (items != null) {
            itemCount = items.length;
        } else {
            itemCount = 0;
        }
    }

    /**
     * Counts the pending paths plus the array items not yet taken.
     */
    public int size()
    {
        if ((pending == null) || (pending.isEmpty())) {
            return itemCount;
        }
        return pending.size() + itemCount;
    }

    public boolean isEmpty()
    {
        if (itemCount > 0) {
            return false;
        }
        if (pending == null) {
            return true;
        }
        return pending.isEmpty();
    }
}
