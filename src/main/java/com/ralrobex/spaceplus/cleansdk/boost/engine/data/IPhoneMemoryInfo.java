package com.ralrobex.spaceplus.cleansdk.boost.engine.data;

/** The phone's memory in bytes. */
public interface IPhoneMemoryInfo {
    long getTotalMemory();

    /** The same value as {@link #getTotalMemory()}. */
    long getMemorySize();
}
