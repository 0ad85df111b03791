package space.meter.util;

/**
 * The gate of the SDK's optional stores (junk sizes, settings). No configuration closes it, so it
 * stays open.
 */
public class FeatureGate {

    private static volatile boolean open = true;

    public static boolean isAvailable() {
        return open;
    }

    public static boolean isOpen() {
        return open;
    }

    /**
     * Readies the gate before an access; an open gate needs nothing.
     */
    public static void prepare() {
    }

    public static void check() {
        prepare();
    }
}
