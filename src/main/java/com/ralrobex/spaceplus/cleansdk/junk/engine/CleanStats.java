package com.ralrobex.spaceplus.cleansdk.junk.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * What the deletion of one item did.
 */
public class CleanStats {
    public int fileCount;
    public int folderCount;
    public int failedCount;
    public List<String> cleanedPaths = new ArrayList<>();
    public long cleanedSize;
}
