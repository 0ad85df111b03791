package space.meter.util;

import space.meter.ScanEntry;

/**
 * Whether a rule is for a target of the given type.
 */
public class EntryMatcher {
    public static boolean matches(int targetType, ScanEntry entry) {
        return entry.entryType == targetType;
    }
}
