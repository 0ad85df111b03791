package com.ralrobex.spaceplus.cleansdk.boost.engine.process;

import java.util.ArrayList;

/**
 * One running process while the scan filters it. advice: 0 clean, 1 keep unchecked, 2 ignore.
 */
public class ProcessInfo {
    public int pid;
    public int uid;
    public int realUid;
    public String processName;
    public int importance;
    public ArrayList<String> pkgList = new ArrayList<String>();
    public int priority;
    public int advice;
    public ArrayList<ProcessExtra> extras = new ArrayList<ProcessExtra>();
}
