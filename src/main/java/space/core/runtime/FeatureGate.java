package space.core.runtime;

/**
 * Whether the monitor's events between the app's processes are switched off (they are on).
 */
public class FeatureGate {
    private static volatile boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
