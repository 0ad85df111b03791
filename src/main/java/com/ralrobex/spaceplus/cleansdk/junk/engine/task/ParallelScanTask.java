/*
 * Runs a scan by pulling tasks from a path batch builder and feeding them to a fixed thread pool
 * sized to the CPU core count. It then waits for every submitted task and sends a completion
 * event. Callers configure the scan before start through setLimit, setListener, setPaths and
 * setNames. Work is scheduled only when a listener is set, but the completion event is sent in
 * every case.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.content.Context;
import android.os.Environment;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.AbstractTask;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.base.utils.system.CpuInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkMarker;
import com.ralrobex.spaceplus.cleansdk.util.StorageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ParallelScanTask extends AbstractTask {
    public static final String TAG = ParallelScanTask.class.getSimpleName();
    /**
     * Read once when the class loads and used as the pool size for every start().
     */
    private static final int threadCount = CpuInfo.getCoreCount();
    /**
     * Chosen once when the class loads, from storage availability.
     */
    public static String cleanerName = StorageHelper.isAvailable() ? "cleanmaster_cn"
            : "cleanmaster";
    static String externalRoot = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    /**
     * Default until setLimit is called; getLimit returns it unchanged.
     */
    int limit = -17;
    /**
     * With no listener, start() schedules no work and only sends the completion event.
     */
    NamedItem listener = null;
    private HashMap<String, String> paramMap = new HashMap<>();
    private Map<String, Boolean> flagMap = new HashMap<>();
    private Context context = SpaceApplication.getApplication();
    private String rootPath = null;
    boolean flag = false;
    private JunkMarker config = null;
    /**
     * setPaths replaces the two path lists by reference, while setNames copies into the existing
     * name lists. So later changes to a caller's path lists are seen here, but changes to its name
     * lists are not.
     */
    List<String> excludePaths = new ArrayList<>();
    List<String> includePaths = new ArrayList<>();
    List<String> excludeNames = new ArrayList<>();
    List<String> includeNames = new ArrayList<>();

    public ParallelScanTask(String path) {
        rootPath = path;
    }

    /**
     * A null map keeps the empty default, so flagMap is never null.
     */
    public ParallelScanTask(String path, Map<String, Boolean> map,
                                      boolean sysDir) {
        rootPath = path;
        flag = sysDir;
        if (map != null) {
            flagMap = map;
        }
    }

    @Override
    public String getName() {
        return null;
    }

    public void setLimit(int param) {
        limit = param;
    }

    public void setListener(NamedItem l) {
        listener = l;
    }

    public void setPaths(List<String> include, List<String> exclude) {
        includePaths = include;
        excludePaths = exclude;
    }

    /**
     * Returns true even when stopped early. A null control never stops the submit loop.
     */
    @Override
    public boolean start(TaskControl control) {
        ExecutorService executor = null;
        PathBatchBuilder helper = new PathBatchBuilder(this,
                control);
        try {
            if (listener != null) {
                // A fixed pool bounds concurrency at threadCount, however many tasks the builder
                // yields.
                executor = Executors.newFixedThreadPool(threadCount);
                assert (executor != null);
                DeleteTask task = null;
                // Tasks are pulled until the builder returns null or a stop is requested.
                // Tasks already submitted still run.
                while ((task = helper.nextTask()) != null) {
                    if (control != null && control.isStopRequested()) {
                        break;
                    }
                    executor.execute(task);
                }
            }
        } finally {
            // shutdown lets the queued tasks finish. The loop waits with no real time limit and
            // retries after each interrupt, so start() does not return while tasks still run.
            if (executor != null) {
                executor.shutdown();
                boolean interrupted = false;
                while (true) {
                    try {
                        executor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
                        break;
                    } catch (InterruptedException ex) {
                        interrupted = true;
                    }
                }
                // Restores the interrupt flag that was swallowed while waiting, so the caller can
                // still see it.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
            // Event 1 is sent after all submitted tasks end, whether the scan finished, was
            // stopped or threw.
            if (eventListener != null) {
                eventListener.onEvent(1, 0, 0, null);
            }
        }
        return true;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Clears both lists before copying, so a null argument throws after both lists are already
     * empty.
     */
    public void setNames(List<String> include, List<String> exclude) {
        includeNames.clear();
        excludeNames.clear();
        includeNames.addAll(include);
        excludeNames.addAll(exclude);
    }
}
