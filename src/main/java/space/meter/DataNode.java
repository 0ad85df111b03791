package space.meter;

/**
 * A clock of the time that a piece of work may take: runs are started and stopped by token, and
 * it tells when the time is up.
 */
public interface DataNode {

    TimingToken start();

    long stop(TimingToken start);

    boolean isTimedOut();
}
