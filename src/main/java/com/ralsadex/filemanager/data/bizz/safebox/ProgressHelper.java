/*
 * Holds process-wide progress for safe-box batches in static fields. sDonePercentTotal is the
 * percent done by earlier items, and publishProgress adds the current item's percent to it. An
 * event and a DB update are posted only when that total rises, at most every 32 ms, though 100
 * always gets through. Bringing the total to zero also clears the last posted percent and time.
 */
package com.ralsadex.filemanager.data.bizz.safebox;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.data.bizz.DBHelper;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.safebox.bean.SafeBoxFile;

public class ProgressHelper {
    private static int sDonePercentTotal = 0;
    /**
     * Last total actually posted.
     */
    private static int sLastPercent = 0;
    private static long sLastProgressTime = 0L;

    public static void publishProgress(SafeBoxFile file, int percent) {
        SafeBoxEvent safeBoxEvent = new SafeBoxEvent(SafeBoxEvent.MSG_TYPE_PROGRESS,file, file.getOperation());
        // Capped: a done total of 60 plus an item at 50 gives 110, posted as 100.
        int total = (sDonePercentTotal+percent);
        if(total > 100) {
            total = 100;
        }
        Logger.d("sDonePercentTotal:" + sDonePercentTotal + " percent :" + percent + "   total:" + total);
        // Totals equal to or below the last post are dropped.
        if(total > sLastPercent) {
            safeBoxEvent.setmPercent(total);
            long nowTime = System.currentTimeMillis();
            // post at most once every 32 ms
            if(nowTime - sLastProgressTime > 32L || total >= 100) {
                RxBusHelper.get().post("safe_box_action", safeBoxEvent);
                DBHelper.getInstance().update(file);
                sLastProgressTime = nowTime;
                // This is updated only when the post happens, so a throttled value is retried.
                sLastPercent = total;
            }
        }
    }


    public static void setsDonePercentTotal(int donePercentTotal){
        sDonePercentTotal = donePercentTotal;
        if(sDonePercentTotal == 0) {
            sLastPercent = 0;
            sLastProgressTime = 0L;
        }
    }

    /**
     * Returns the total despite the setter-like name.
     */
    public static int setsDonePercentTotal(){
        return sDonePercentTotal;
    }

    public static void addDonePercentTotal(int donePercentTotal) {
        // Only a sum that lands on exactly zero resets the throttle state.
        sDonePercentTotal += donePercentTotal;
        if(sDonePercentTotal == 0) {
            sLastPercent = 0;
            sLastProgressTime = 0L;
        }
    }
}
