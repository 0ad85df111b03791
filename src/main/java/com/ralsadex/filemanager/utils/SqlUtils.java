package com.ralsadex.filemanager.utils;

/**
 * SQL text helpers.
 */
public class SqlUtils {

    /**
     * Escapes the LIKE wildcards and the escape character itself with '/', for "escape '/'",
     * and doubles the quote that ends the SQL string.
     */
    public static String sqliteEscape(String keyWord) {
        return keyWord.replace("/", "//").replace("%", "/%").replace("_", "/_").replace("'", "''");
    }
}
