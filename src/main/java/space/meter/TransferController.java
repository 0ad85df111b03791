/*
 * Declares the operations a transfer backend offers: submitting task requests, listing and
 * querying file entries under a drive root, cancelling, filtering, status and session queries, and
 * sending chunks. No implementation is given here.
 */
package space.meter;

import java.util.Collection;

/**
 * Operations for submitting, listing and tracking transfer tasks.
 */
public interface TransferController {

    boolean isActive();

    boolean submit(TaskRequest request);

    FileEntry[] listFiles(String driveRoot, boolean includeDirectories, String displayFilter);

    FileEntry[] queryFiles(String driveRoot, boolean includeDirectories, boolean expand,
            String displayFilter);

    void cancelAll();

    boolean cancel(String taskId);

    boolean applyFilter(int operation, Collection<String> displayFilter, TaskFilter tagFilter,
            boolean cancel, boolean scheduleAlarm);

    TransferStatus getStatus();

    boolean removeEntry(String taskId);

    /**
     * PausableTimer implements DataNode, so it is one timer that can be passed here.
     */
    void setTimer(DataNode timer);

    int sendChunk(long chunkSize, boolean useHistoryTimeValues, TransferOptions options);

    String getSessionId();
}
