package space.meter;

import java.util.Collection;

/**
 * Receives the answers of one cache scan, item by item.
 */
public interface ScanGroup {

    void onStart(int queryId);

    void onResult(int queryId, Collection<ScanItem> items, boolean queryComplete);

    boolean isCancelled();

    default void setSequence(int sequence) {
    }

    /**
     * Nothing more is wanted: by default, once cancelled.
     */
    default boolean isDone() {
        return isCancelled();
    }
}
