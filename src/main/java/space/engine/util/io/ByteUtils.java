package space.engine.util.io;

/**
 * Reads numbers out of byte arrays.
 */
public class ByteUtils {

    /**
     * The big-endian int of the four bytes at offset.
     */
    public static int readInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }
}
