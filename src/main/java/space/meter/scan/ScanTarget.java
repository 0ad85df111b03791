package space.meter.scan;

/**
 * What a cache scan looks for: a package name, type 1 for an installed app.
 */
public class ScanTarget {
    public String name;
    public int type;
}
