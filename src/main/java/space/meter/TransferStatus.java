package space.meter;

/**
 * The state of a query controller, as it hands it out.
 */
public interface TransferStatus {
}
