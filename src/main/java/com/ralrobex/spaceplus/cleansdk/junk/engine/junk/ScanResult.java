/*
 * Holds a name and a list of item strings, both starting as null.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import java.util.List;

public class ScanResult {

    public ScanResult() {
    }

    private String name = null;
    private List<String> items = null;

    public void reset() {
    }
}
