package space.meter.util.hash;

import java.security.MessageDigest;
import java.util.Locale;

import space.meter.util.codec.TextCodec;

/**
 * Hashes a folder path for a route query: each segment, or the whole path, as the hex text of its
 * digest (lower case, so that case does not matter).
 */
public class PathDigests {
    /**
     * Null for an empty path.
     */
    public static String[] hashSegments(MessageDigest digest, String path) {
        String[] segments = path == null ? new String[0] : path.replace('\\', '/').split("/+");
        int count = 0;
        for (String segment : segments) {
            if (!segment.isEmpty()) {
                count++;
            }
        }
        if (count == 0) {
            return null;
        }
        String[] names = new String[count];
        int i = 0;
        for (String segment : segments) {
            if (!segment.isEmpty()) {
                names[i++] = hex(digest, segment);
            }
        }
        return names;
    }

    public static String hashPath(MessageDigest digest, String path) {
        return hex(digest, path);
    }

    private static String hex(MessageDigest digest, String text) {
        return TextCodec.encode(Hashes.digest(digest, text.toLowerCase(Locale.ROOT)));
    }
}
