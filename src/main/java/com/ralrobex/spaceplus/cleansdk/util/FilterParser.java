/*
 * Parses an INI-style text into a map from section name to that section's key-value map: load
 * fills it and getValue reads it. Each load adds to the sections already held, so several texts
 * can be merged. A later section with the same name replaces the earlier one whole.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a settings text of "[section]" lines followed by "key=value" lines; lines starting with
 * ';' or '#' are comments.
 */
public class FilterParser {
    private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

    public void load(Reader reader) throws IOException {
        BufferedReader lines = new BufferedReader(reader);
        // Stays null until the first header, so key=value lines before any section are dropped.
        Map<String, String> section = null;
        for (String line = lines.readLine(); line != null; line = lines.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                section = new HashMap<String, String>();
                // The name between the brackets is trimmed, so "[ a ]" is stored as "a". A
                // repeated name gets a new empty map, and the earlier keys are lost.
                sections.put(line.substring(1, line.length() - 1).trim(), section);
            } else if (section != null && line.indexOf('=') > 0) {
                // The indexOf > 0 test above requires a key of at least one character. Only the
                // first '=' splits the line, so "a=b=c" gives key "a" and value "b=c".
                int eq = line.indexOf('=');
                section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
    }

    /** The value of key in section, or null. */
    public String getValue(String section, String key) {
        Map<String, String> values = sections.get(section);
        return values == null ? null : values.get(key);
    }
}
