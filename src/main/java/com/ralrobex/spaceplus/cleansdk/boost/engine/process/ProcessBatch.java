package com.ralrobex.spaceplus.cleansdk.boost.engine.process;

import com.ralrobex.spaceplus.cleansdk.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.cleansdk.boost.engine.result.ProcessScanResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The process scan's result as the scan builds it. */
public class ProcessBatch extends ProcessScanResult {
    public void setProcessList(List<ProcessModel> list) {
        processList = list;
    }

    /** Orders the list by memory, largest first, once the sizes are filled. */
    public void refresh() {
        Collections.sort(processList, new Comparator<ProcessModel>() {
            @Override
            public int compare(ProcessModel a, ProcessModel b) {
                return Long.compare(b.getMemorySize(), a.getMemorySize());
            }
        });
    }
}
