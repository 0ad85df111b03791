package space.meter.util.text;

import android.text.TextUtils;

import java.util.Collection;

/**
 * Joins a list into one column value.
 */
public class ListJoiner {
    public static String join(Collection<String> items) {
        return TextUtils.join(",", items);
    }
}
