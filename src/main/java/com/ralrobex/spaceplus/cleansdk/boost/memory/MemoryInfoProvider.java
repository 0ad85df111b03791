/*
 * Each getMemoryInfo call creates a MemInfoReader and calls read once, then returns an object
 * whose methods ask that same reader for its total.
 */
package com.ralrobex.spaceplus.cleansdk.boost.memory;

import com.ralrobex.spaceplus.cleansdk.boost.engine.data.IPhoneMemoryInfo;

/** The phone's memory, read from /proc/meminfo. */
public class MemoryInfoProvider {
    private static final MemoryInfoProvider instance = new MemoryInfoProvider();

    public static MemoryInfoProvider getInstance() {
        return instance;
    }

    public IPhoneMemoryInfo getMemoryInfo() {
        final MemInfoReader reader = new MemInfoReader();
        reader.read();
        // Each call gives a new object tied to its own reader, so two calls never share one
        // reader.
        return new IPhoneMemoryInfo() {
            @Override
            public long getTotalMemory() {
                return reader.getTotal();
            }

            @Override
            public long getMemorySize() {
                return getTotalMemory();
            }
        };
    }
}
