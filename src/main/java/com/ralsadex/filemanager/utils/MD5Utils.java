package com.ralsadex.filemanager.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import space.meter.util.codec.TextCodec;

/**
 * MD5 digests as hex text (names of the thumbnail cache files).
 */
public class MD5Utils {

    public static String md5(String text) {
        try {
            return TextCodec.encode(MessageDigest.getInstance("MD5").digest(text.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
