package space.meter;

/**
 * One run of a DataNode clock.
 */
public class TimingToken {
    public int id;
    public long startMillis;
    public long stopMillis;
}
