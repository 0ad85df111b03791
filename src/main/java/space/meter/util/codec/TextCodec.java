/*
 * Turns each byte into two hex digits, high digit first, and parses such text back into bytes.
 */
package space.meter.util.codec;

/**
 * Bytes as lower-case hex text and back; decode gives null for text that is not hex.
 */
public class TextCodec {
    public static String encode(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xf drops the sign bits that >> brings in for negative bytes. For example,
            // byte -1 gives digits 15 and 15, so "ff".
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }

    public static byte[] decode(String text) {
        // Null text is rejected, and so is text of odd length, since it cannot split into digit
        // pairs.
        if (text == null || text.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(text.charAt(2 * i), 16);
            int low = Character.digit(text.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
