package com.ralrobex.spaceplus.cleansdk.boost.engine.process.filter;

import com.ralrobex.spaceplus.cleansdk.boost.engine.process.ProcessInfo;

/** Sets a process's advice, priority or extras while the scan collects it. */
public interface ProcessFilter {
    void filter(ProcessInfo info);
}
