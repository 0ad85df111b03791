package com.ralrobex.spaceplus.cleansdk.junk.engine;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The age filter of a rubbish item: files whose names match the item's filter pattern are
 * cleaned only when older than its clean time in days.
 */
public class RubbishFilter implements AgeFilter {

    private Pattern pattern;
    private int cleanTime;

    /**
     * Takes the item's filter pattern; false when it has none or it is not a valid pattern.
     */
    public boolean parseFilter(String data) {
        pattern = null;
        if (data == null || data.isEmpty()) {
            return false;
        }
        try {
            pattern = Pattern.compile(data, Pattern.CASE_INSENSITIVE);
        } catch (PatternSyntaxException e) {
            return false;
        }
        return true;
    }

    public void setCleanTime(int days) {
        cleanTime = days;
    }

    @Override
    public long getMaxAge() {
        return cleanTime > 0 ? cleanTime * 86400L : -1;
    }

    @Override
    public boolean accept(String file) {
        String name = file.substring(file.lastIndexOf('/') + 1);
        return pattern != null && pattern.matcher(name).matches();
    }
}
