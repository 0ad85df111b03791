package com.ralsadex.filemanager.data.bizz.safebox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The first bytes of a file in the safe box: they are scrambled in place, and the originals are
 * kept apart (in the database and in a header file) to be written back when the file is opened.
 * A null or empty header and a missing file are no errors: nothing is done.
 */
public class FileHeaderHelper {

    /** How many leading bytes are scrambled: enough to break any format's magic number. */
    private static final int HEADER_LENGTH = 128;

    /**
     * Reads the first bytes of the file, overwrites them with scrambled ones and returns the
     * originals (empty for an empty or missing file).
     */
    public static byte[] readRandHeader(String path) {
        byte[] header = new byte[0];
        File file = new File(path);
        if (!file.isFile()) {
            return header;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            header = new byte[(int) Math.min(HEADER_LENGTH, raf.length())];
            raf.readFully(header);
            raf.seek(0);
            raf.write(scramble(header));
        } catch (IOException e) {
            e.printStackTrace(System.err);
        }
        return header;
    }

    /** The whole content of a header file, or null when it can't be read. */
    public static byte[] readHeader(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[(int) raf.length()];
            raf.readFully(header);
            return header;
        } catch (IOException e) {
            e.printStackTrace(System.err);
            return null;
        }
    }

    /** Creates or truncates the header file and writes the bytes to it. */
    public static void createFileHeader(byte[] bytes, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (bytes != null) {
                out.write(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace(System.err);
        }
    }

    /** Writes the original first bytes back at the start of an existing file. */
    public static void resetFileHeader(byte[] header, String path) {
        writeAtStart(header, path);
    }

    /** Scrambles the first bytes of an existing file again, from their originals. */
    public static void encodeFileHeader(byte[] header, String path) {
        if (header != null) {
            writeAtStart(scramble(header), path);
        }
    }

    private static void writeAtStart(byte[] bytes, String path) {
        File file = new File(path);
        if (bytes == null || bytes.length == 0 || !file.isFile()) {
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.write(bytes);
        } catch (IOException e) {
            e.printStackTrace(System.err);
        }
    }

    private static byte[] scramble(byte[] header) {
        byte[] bytes = new byte[header.length];
        for (int i = 0; i < header.length; i++) {
            bytes[i] = (byte) (header[i] ^ (0xA5 + i));
        }
        return bytes;
    }
}
