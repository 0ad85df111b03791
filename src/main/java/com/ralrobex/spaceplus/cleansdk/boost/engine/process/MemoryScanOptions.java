package com.ralrobex.spaceplus.cleansdk.boost.engine.process;

import com.ralrobex.spaceplus.cleansdk.boost.engine.scan.ScanConfig;

/**
 * Options of the process scan: filterLevel 0 runs the base filter only and keeps at most maxCount
 * processes; scanMemorySize fills each model's memory.
 */
public class MemoryScanOptions extends ScanConfig {
    public int filterLevel = 1;
    public boolean extraFilter = false;
    public int maxCount = 0;
    public boolean scanMemorySize = true;
    public boolean mergeAdvice = false;
}
