/*
 * Fallback database file names that DbVersionPrefs returns when the matching preference key has
 * never been written. The class is package-private, so only classes in this package read them.
 */
package com.ralrobex.spaceplus.cleansdk.base.prefs;

class PrefsDefaults {
    public static final String ADV_DESC_DB_NAME = "advdesc_cache_1.0.0.db";
    public static final String ADV_PATH_DB_NAME = "junkpath_cache_1.0.0.db";
    public static final String RESIDUAL_DIR_HF_DB_NAME = "query_hf_en_1.0.1.db";
    public static final String RESIDUAL_DIR_CACHE_DB_NAME = "leftover_cache_1.0.0.db";
    public static final String RESIDUAL_PKG_CACHE_DB_NAME = "leftover_pkg_cache_1.0.0.db";
    public static final String PKG_CACHE_HF = "cache_hf_en_1.0.0.db";
    public static final String PKG_CACHE = "cache_1.0.0.db";
}
