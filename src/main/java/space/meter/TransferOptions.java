package space.meter;

/**
 * Asked by a waiting query whether it should give up.
 */
public interface TransferOptions {
    boolean isCancelled();
}
