package space.meter;

import java.util.Collection;

/**
 * Hears of a query's progress and answers.
 */
public interface TaskFilter {

    void onQueryStarted(int queryId);

    void onDirsReceived(int queryId, Collection<String> dirs);

    void onResult(int queryId, Collection<FileEntry> entries, boolean queryComplete);

    boolean isCancelled();
}
