/*
 * Reads a small binary index file into a ParsedIndex, accepting it only when its size, leading
 * byte, declared payload length and CRC32 all check out. loadFile reads the whole file into memory
 * and hands the bytes to parseIndex, which fills the IndexData header values and, when asked, its
 * int entries. A missing file, an I/O error or a bad header yields null rather than an exception.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.zip.CRC32;

import space.engine.model.IndexData;
import space.engine.util.io.ByteUtils;

public class IndexLoader {

    /**
     * Loads the entries too; pass false to get only the header values.
     */
    public static ParsedIndex loadFile(String path) {
        return loadFile(path, true);
    }

    public static ParsedIndex loadFile(String path, boolean loadData) {
        ParsedIndex index = null;
        File f = new File(path);
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                long size = f.length();
                fis = new FileInputStream(f);
                // Files under 28 bytes cannot hold the 16-byte header plus the three leading
                // payload ints, and files of 64 KiB or more are ignored, so in both cases index
                // stays null.
                if (size >= 28L && size < 65536L) {
                    byte[] bytes = new byte[(int)size];
                    fis.read(bytes);
                    index = parseIndex(bytes, loadData);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return index;
    }

    // Layout: version at 4, payload length at 8, CRC32 of the payload at 12, payload from 16.
    private static ParsedIndex parseIndex(byte[] bytes, boolean loadData) {
        ParsedIndex index = null;
        if (bytes != null && bytes.length != 0 && bytes.length >= 16 && bytes[0] == 1) {
            int version = ByteUtils.readInt(bytes, 4);
            int size = ByteUtils.readInt(bytes, 8);
            // The declared payload must fit after the 16-byte header and hold at least the three
            // ints read at offsets 16, 20 and 24.
            if (size > 0 && size <= bytes.length - 16 && size >= 12) {
                int checksum = ByteUtils.readInt(bytes, 12);
                CRC32 crc32 = new CRC32();
                crc32.update(bytes, 16, size);
                // CRC32 gives an unsigned 32-bit value in a long; the cast keeps its low 32 bits
                // so it can be compared with the signed int stored in the file.
                int check = (int)crc32.getValue();
                if (check == checksum) {
                    index = new ParsedIndex();
                    IndexData data = new IndexData();
                    index.version = version;
                    index.data = data;
                    data.primaryValue = ByteUtils.readInt(bytes, 16);
                    data.secondaryValue = ByteUtils.readInt(bytes, 20);
                    int arraySize = ByteUtils.readInt(bytes, 24);
                    int maxRemain = size - 12;
                    // Each entry takes 4 bytes after those three ints: with size 20, maxRemain is
                    // 8, so at most 2 entries fit, read from offsets 28 and 32; a larger count
                    // discards the whole index.
                    if (arraySize <= maxRemain / 4) {
                        int offset;
                        if (loadData && arraySize > 0) {
                            data.entries = new int[arraySize];
                            offset = 28;
                            for (int i = 0; i < arraySize; i++) {
                                data.entries[i] = ByteUtils.readInt(bytes, offset);
                                offset += 4;
                            }
                        }
                    } else {
                        index = null;
                    }
                }
            }
        }
        return index;
    }
}
