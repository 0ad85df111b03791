package space.meter.util.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * The digests a cache query keys targets by: MD5 of the name, and a CRC32 checksum of that digest.
 */
public class Hashes {
    public static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] digest(MessageDigest digest, String name) {
        digest.reset();
        return digest.digest(name.getBytes(StandardCharsets.UTF_8));
    }

    public static long checksum(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    /**
     * A path as an index compares it: lower case.
     */
    public static String normalize(String path) {
        return path == null ? null : path.toLowerCase(Locale.ENGLISH);
    }
}
