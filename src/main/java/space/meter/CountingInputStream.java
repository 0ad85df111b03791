/*
 * Forwards every call to the wrapped stream and keeps a running total of the bytes returned by the
 * read methods. Only the three read overloads change the count: skip, mark and reset pass through,
 * so skipped bytes are not counted and bytes read again after reset are counted twice.
 */
package space.meter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an InputStream and counts the bytes read through it.
 */
public class CountingInputStream extends InputStream {

    /**
     * The total is an int, so past 2147483647 bytes it overflows to a negative value.
     */
    private int bytesRead = 0;
    private InputStream source;

    public CountingInputStream(InputStream source) {
        this.source = source;
    }

    public int getBytesRead() {
        return bytesRead;
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public int read() throws IOException {
        int result = source.read();
        // End of stream returns -1 and is not counted, while a byte whose value is 0 is.
        if (result >= 0) {
            bytesRead++;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int result = source.read(buffer);
        // A result of -1 at end of stream, or 0 for an empty buffer, leaves the count unchanged.
        if (result > 0) {
            bytesRead += result;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int result = source.read(buffer, offset, count);
        if (result > 0) {
            bytesRead += result;
        }
        return result;
    }

    @Override
    public synchronized void reset() throws IOException {
        source.reset();
    }

    @Override
    public long skip(long count) throws IOException {
        // Bytes skipped here are not added to bytesRead.
        return source.skip(count);
    }

}
