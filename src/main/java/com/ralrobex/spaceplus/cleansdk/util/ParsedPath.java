package com.ralrobex.spaceplus.cleansdk.util;

import java.util.List;

/**
 * Filled by parseSpec; splitTokens later fills primary and secondary from remainder.
 */
public final class ParsedPath {
    public List<String> primary;
    public List<String> secondary;

    /**
     * general path segments
     */
    public String[] segments;
    /**
     * non-parsed remaining portion
     */
    public String remainder;

}
