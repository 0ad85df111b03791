package com.ralrobex.spaceplus.cleansdk.boost.engine.result;

import com.ralrobex.spaceplus.cleansdk.boost.engine.data.ProcessModel;

import java.util.ArrayList;
import java.util.List;

/** The process scan's result: the apps with running processes. */
public class ProcessScanResult {
    protected List<ProcessModel> processList = new ArrayList<ProcessModel>();

    public List<ProcessModel> getProcessList() {
        return processList;
    }
}
