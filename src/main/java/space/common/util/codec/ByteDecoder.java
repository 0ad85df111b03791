package space.common.util.codec;

/**
 * The decoder of the SDK's built-in path lists. The encoded lists were stripped from the code, so
 * there is nothing to decode and it hands back no bytes.
 */
public class ByteDecoder {

    public static byte[] decode(String encoded) {
        return new byte[0];
    }
}
