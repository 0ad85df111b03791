/*
 * Reads up to the first 1024 bytes of /proc/meminfo in one call and pulls out the MemTotal,
 * MemFree and Cached values, converting each from kB to bytes. read walks the buffer line by line,
 * uses matchesAt to test a line's start against each label and parseKb to turn the number after it
 * into bytes. The getters return the values from the latest read; before any read they give
 * defaults of 1 GiB total and 64 MiB free and cached.
 */
package com.ralrobex.spaceplus.cleansdk.boost.memory;

import com.ralrobex.spaceplus.cleansdk.util.IoUtils;
import com.ralsadex.framework.log.NLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 文件名: MemInfoReader.java<br>
 * 描述: 从/proc/meminfo读内存信息，并解析<br>
 */
public class MemInfoReader {
    byte[] buffer = new byte[1024];
    private long totalMem = 1024 * 1024 * 1024;
    private long freeMem = 64 * 1024 * 1024;
    private long cachedMem = 64 * 1024 * 1024;
    
    /**
     * Scans from et for the first digit, giving up at a newline, then takes the run of digits;
     * e.g. for ":  2048 kB" it parses 2048 and returns 2048 * 1024 = 2097152. A line with no
     * digits yields 0.
     */
    private long parseKb(byte[] match, int et) {
        int ps = -1;
        for (int i = et; i < match.length; i++) {
            if (match[i] >= '0' && match[i] <= '9') {
                ps = i;
                break;
            }
            if (match[i] == '\n') {
                break;
            }
        }
        if (ps >= 0) {
            int pe = match.length;
            for (int i = ps + 1; i < match.length; i++) {
                if (match[i] < '0' || match[i] > '9') {
                    pe = i;
                    break;
                }
            }

            int kbCount = Integer.parseInt(new String(match, 0, ps, pe - ps));

            return kbCount * 1024L;
        }

        return 0;
    }
    private boolean matchesAt(byte[] match, int bufMatchStart, String target) {
        int bufEnd = match.length;
        int targetEnd = target.length();

        // Needs at least one byte after the label, so a label ending exactly at the buffer end
        // does not match.
        if (bufMatchStart + targetEnd < bufEnd) {
            for (int i = 0; i < targetEnd; i++) {
                if (match[bufMatchStart + i] != target.charAt(i)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
    public void read() {
        FileInputStream fis = null;
        try {
            // Zeroed first, so a failed read or a label that is not found leaves 0 rather than the
            // defaults.
            totalMem = 0;
            freeMem = 0;
            cachedMem = 0;
            fis = new FileInputStream("/proc/meminfo");
            int len = fis.read(buffer);
            int bufLen = buffer.length;
            final String memTotalString = "MemTotal";
            final String memFreeString = "MemFree";
            final String cachedString = "Cached";

            int pos = 0;
            int totalFound = 0;
            // len is -1 at end of stream, which skips the loop; the scan stops once three matches
            // have been found.
            while (pos < len && totalFound < 3) {
                if (matchesAt(buffer, pos, memTotalString)) {
                    pos += memTotalString.length();
                    totalMem = parseKb(buffer, pos);
                    totalFound++;
                } else if (matchesAt(buffer, pos, memFreeString)) {
                    pos += memFreeString.length();
                    freeMem = parseKb(buffer, pos);
                    totalFound++;
                } else if (matchesAt(buffer, pos, cachedString)) {
                    pos += cachedString.length();
                    cachedMem = parseKb(buffer, pos);
                    totalFound++;
                }
                // ready for next line.
                while (pos < bufLen && buffer[pos] != 10) {
                    pos++;
                }
                pos++;
            }
        } catch (FileNotFoundException e) {
            NLog.printStackTrace(e);
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            IoUtils.closeQuietly(fis);
        }
    }

    public long getTotal() {
        return this.totalMem;
    }

    public long getFree() {
        return this.freeMem;
    }

    public long getCached() {
        return this.cachedMem;
    }
}
