package com.ralsadex.filemanager.data.bizz.safebox;

import java.nio.charset.Charset;

/**
 * The safe id of a file: its absolute path as lowercase hex of the UTF-8 bytes. It can be turned
 * back into the path, and it is a valid file name (no "/", no dot, one case only), so it also names
 * the entry inside the safe box.
 */
public class FileIdHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String generateId(String absolutePath) {
        StringBuilder id = new StringBuilder();
        for (byte b : absolutePath.getBytes(UTF_8)) {
            id.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return id.toString();
    }

    /**
     * The original path of the id. An id that is no hex (e.g. a "safe_sys_" alias rebuilt without
     * its config) is returned unchanged; null gives "".
     */
    public static String parseId(String id) {
        if (id == null) {
            return "";
        }
        if (id.isEmpty() || id.length() % 2 != 0 || !id.matches("[0-9a-f]+")) {
            return id;
        }
        byte[] bytes = new byte[id.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(id.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, UTF_8);
    }
}
