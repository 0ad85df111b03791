package com.ralsadex.filemanager.data.bizz.safebox;

import java.nio.charset.Charset;

import space.meter.util.codec.TextCodec;

/**
 * The safe id of a file: its absolute path as lowercase hex of the UTF-8 bytes. It can be turned
 * back into the path, and it is a valid file name (no "/", no dot, one case only), so it also names
 * the entry inside the safe box.
 */
public class FileIdHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String generateId(String absolutePath) {
        return TextCodec.encode(absolutePath.getBytes(UTF_8));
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
        return new String(TextCodec.decode(id), UTF_8);
    }
}
