/*
 * Holds static scan thresholds and four groups of scan target paths for the junk engine. The
 * timing and size fields are private constants in milliseconds and bytes. The four public arrays
 * are filled once, at class initialization, by decoding each entry with ByteDecoder and turning
 * the bytes into a String with the platform default charset. Each array holds ten entries, and
 * callers read them directly, so a change to any array element is seen by every reader.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import space.common.util.codec.ByteDecoder;

/**
 * The millisecond and byte products are computed in int arithmetic and only then widened to long:
 * five minutes is 300,000, one day 86,400,000, three days 259,200,000 and 200 MB 209,715,200, all
 * under the int limit of 2,147,483,647. A longer span such as 30 days would overflow before
 * widening unless one factor is written as a long literal.
 */
public class JunkConfig {
    //清理的最小间隔
    private static long cleanIntervalMs = 1000 * 60 * 5;
    //变为建议清理的最小间隔
    private static long adviceIntervalMs = 1000 * 60 * 60 * 24;
    //最后3天的时间
    private static long threeDaysMs = 1000 * 60 * 60 * 24 * 3;
    //建议清理的大小
    private static long sizeThresholdBytes = 1024 * 1024 * 200;
    //建议清理的大小
    private static long minSizeBytes = 0;
    //缓存的最小保留时间
    private static long retentionMs = 1000 * 60 * 60 * 24;
    //测试用的
    private static long minuteMs = 1000 * 60;

    /**
     * Decoding runs during class initialization, so an exception thrown by ByteDecoder here
     * surfaces as an initialization error on the first use of JunkConfig.
     */
    public static String[] sysFixedPaths = {
            new String(ByteDecoder.decode("")),
            new String(ByteDecoder.decode("")),
            new String(ByteDecoder.decode("")),
            new String(ByteDecoder.decode("")),
            new String(ByteDecoder.decode("")),
            new String(ByteDecoder.decode("")),
            new String(ByteDecoder.decode("")),
            new String(ByteDecoder.decode("")),
            new String(ByteDecoder.decode("")),
            new String(ByteDecoder.decode(""))
    };

    public static String[] tempFolderPaths = {
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode(""))
    };

    public static String[] thumbnailPaths = {
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode(""))
    };

    public static String[] advPaths = {
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode("")),
        new String(ByteDecoder.decode(""))
    };
}
