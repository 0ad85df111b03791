package com.ralrobex.spaceplus.cleansdk.util;

/**
 * The cipher of coded rule patterns (types 7 and 8). Its key stands as a placeholder and its
 * algorithm is not in the code, and the code's hidden strings stay hidden (GUIDE decision 6):
 * nothing is decrypted, so coded patterns are dropped.
 */
public class ByteCipher {

    public ByteCipher(byte[] key) {
    }

    public byte[] decrypt(byte[] data) {
        return null;
    }
}
