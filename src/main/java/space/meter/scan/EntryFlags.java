package space.meter.scan;

/**
 * Bits of a rule's flags: bit 0 lets its folders be listed the fast way.
 */
public class EntryFlags {
    public static boolean allowsFastScan(int flags) {
        return (flags & 1) != 0;
    }
}
