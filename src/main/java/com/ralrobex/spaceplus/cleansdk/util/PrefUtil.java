package com.ralrobex.spaceplus.cleansdk.util;

import android.content.SharedPreferences;

/** Writes preference edits in the background. */
public class PrefUtil {
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
