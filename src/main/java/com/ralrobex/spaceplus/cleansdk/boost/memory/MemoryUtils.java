/*
 * Static memory helpers: total and cached device memory from MemoryInfoProvider, and the summed
 * PSS of a set of processes read through ActivityManager.getProcessMemoryInfo. The two reflective
 * Method lookups are kept in static fields after the first success, and any failure is logged and
 * treated as 0 or null.
 */
package com.ralrobex.spaceplus.cleansdk.boost.memory;

import android.app.ActivityManager;
import android.os.Debug;

import com.ralrobex.spaceplus.cleansdk.boost.engine.data.IPhoneMemoryInfo;
import com.ralsadex.framework.log.NLog;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class MemoryUtils {
    private static Method procMemMethod = null;
    private static Method totalPssMethod = null;

    private static int getTotalPss(Debug.MemoryInfo memInfo) {
        int pss = 0;
        try {
        	if(totalPssMethod == null) {
        		totalPssMethod = memInfo.getClass().getMethod("getTotalPss");
        	}
        	pss = (Integer) totalPssMethod.invoke(memInfo);
        } catch (Exception e) {
        	NLog.printStackTrace(e);
        }
        return pss;
    }

    /**
     * Returns 0 when the provider has no info.
     */
    public static long getTotalMemory() {
        IPhoneMemoryInfo info = getPhoneMemoryInfo();
        return info == null ? 0 : info.getTotalMemory();
    }


    /**
     * Returns bytes: each process's total PSS is in kB, so PSS values of 1000 and 500 give 1500 *
     * 1024 = 1536000; a null or empty pid list gives 0.
     */
    public static long getProcessesPss(ActivityManager am, ArrayList<Integer> pids) {
    	if(pids == null || pids.size() == 0) {
    		return 0;
    	}
    	int size = pids.size();
		long totalPss = 0;
		int[] pidArray = new int[size];
		for(int i = 0; i < size; i ++) {
			pidArray[i] = pids.get(i);
		}
		try {
			Debug.MemoryInfo[] infos = getProcessMemoryInfos(am, pidArray);
			if(infos != null && infos.length > 0) {
				for(Debug.MemoryInfo item : infos) {
					totalPss += getTotalPss(item);
				}
			}
		} catch (Exception e) {
			NLog.printStackTrace(e);
		}
    	return totalPss * 1024;
    }

    private static Debug.MemoryInfo[] getProcessMemoryInfos(ActivityManager am, int[] pids) {
    	Debug.MemoryInfo[] mi = null;
    	try {
    		if( procMemMethod == null) {
    			procMemMethod = ActivityManager.class.getMethod("getProcessMemoryInfo", int[].class);
    		}
    		mi = (Debug.MemoryInfo[]) procMemMethod.invoke(am, (Object)pids);
    	} catch (Exception e) {
    		NLog.printStackTrace(e);
    	}
    	return mi;
    }
    
    public static IPhoneMemoryInfo getPhoneMemoryInfo() {
        return MemoryInfoProvider.getInstance().getMemoryInfo();
    }

    /**
     * -1 marks a value not yet known; once a size above 1 is stored, later calls skip the
     * provider.
     */
    private static long cachedValue = -1;	
    public static long getCachedTotal() {
    	long total = 0;
    	if( cachedValue > 1) {
    		total = cachedValue;
    	} else {
	    	IPhoneMemoryInfo info = getPhoneMemoryInfo();
	    	cachedValue = info.getMemorySize();
	    	total = cachedValue;
    	}
    	
    	return total;
    }
}
