package com.ralrobex.spaceplus.cleansdk.base.prefs;

/** The SDK's preferences by file name; DEFAULT is the file of the database versions. */
public class PrefsManager {
    public static final String DEFAULT = "DB_VERSION_SP_NAME";
    private final String name;

    public PrefsManager(String name) {
        this.name = name;
    }
}
