package com.ralrobex.spaceplus.cleansdk.junk.engine;

import java.util.List;

/**
 * How one item of a clean is deleted: the paths kept, the age limit and who hears of each file.
 */
public interface CleanConfig {

    int getFlags();

    void setLimits(int rangeStart, int rangeEnd, int countMin, int countMax, int sizeLimit);

    /**
     * One file or folder was deleted; mt is its modification time in seconds, 0 for a folder.
     */
    void onDelete(String filePath, long mt);

    int getSubFlags();

    boolean shouldClean(String file, long mt);

    int getCleanType();

    List<String> getPrimaryPaths();

    List<String> getSecondaryPaths();

    List<String> getExtraIncludes();

    List<String> getExtraExcludes();
}
