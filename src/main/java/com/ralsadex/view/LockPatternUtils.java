package com.ralsadex.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mvp.SuperApplication;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import space.meter.util.codec.TextCodec;

/**
 * Saves the safe box's lock pattern, as the SHA-1 hash of its dots (row * 3 + column, in drawing
 * order), in the app's private preferences, and checks a drawn pattern against it.
 */
public class LockPatternUtils {

    private static final String PREFS_NAME = "lock_pattern";
    private static final String KEY_PATTERN_HASH = "pattern_hash";

    private static final LockPatternUtils sInstance = new LockPatternUtils();

    public static LockPatternUtils getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return SuperApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isSavedPatternExists() {
        return !readHashPassword().isEmpty();
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        prefs().edit().putString(KEY_PATTERN_HASH, patternToHash(pattern)).commit();
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        return isSavedPatternExists() && readHashPassword().equals(patternToHash(pattern));
    }

    /** The saved hash in hex, or "" when no pattern is saved. */
    public String readHashPassword() {
        return prefs().getString(KEY_PATTERN_HASH, "");
    }

    /** The dots of the pattern as digits 0 to 8. */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    public static String patternToHash(List<LockPatternView.Cell> pattern) {
        try {
            return TextCodec.encode(MessageDigest.getInstance("SHA-1")
                    .digest(patternToString(pattern).getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
