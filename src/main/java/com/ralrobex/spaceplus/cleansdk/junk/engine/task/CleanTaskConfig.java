/*
 * Collects the settings for cleaning one task item: range and count limits, two bit sets of flags,
 * a clean type, data type, sign id, an optional age filter, and four path or name lists.
 * DeleteTask builds a fresh instance per item, fills it through the setters and passes it to the
 * FileUtils delete calls. Through the CleanConfig methods it answers whether a file's timestamp
 * allows cleaning, and it receives a callback for each deletion that may forward an event to the
 * owner's listener.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.junk.engine.AgeFilter;
import com.ralrobex.spaceplus.cleansdk.junk.engine.CleanConfig;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.cleansdk.util.StorageHelper;
import com.ralsadex.framework.log.NLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class CleanTaskConfig implements CleanConfig {
    /**
     * Supplies the eventListener that onDelete reports to; when that listener is null, onDelete
     * does nothing.
     */
    final ParallelScanTask owner;

    private int rangeStart;
    private int rangeEnd;
    private int countMin;
    private int countMax;
    private int sizeLimit;
    private int flags;
    private int cleanType;
    private int subFlags;
    private JunkRequest.EM_JUNK_DATA_TYPE dataType;
    private int signId;
    private AgeFilter ageFilter;

    private List<String> primaryPaths;
    private List<String> secondaryPaths;
    private List<String> extraIncludes;
    private List<String> extraExcludes;

    /**
     * All numeric settings start at zero, the data type at UNKNOWN and the age filter unset, so
     * shouldClean accepts every file until a filter is given; the four lists start empty rather
     * than null.
     */
    CleanTaskConfig(ParallelScanTask owner)
    {
        this.owner = owner;
        rangeStart = 0;
        rangeEnd = 0;
        countMin = 0;
        countMax = 0;
        sizeLimit = 0;
        flags = 0;
        cleanType = 0;
        subFlags = 0;
        dataType = JunkRequest.EM_JUNK_DATA_TYPE.UNKNOWN;
        signId = 0;
        ageFilter = null;
        primaryPaths = new ArrayList<String>();
        secondaryPaths = new ArrayList<String>();
        extraIncludes = new ArrayList<String>();
        extraExcludes = new ArrayList<String>();
    }

    @Override
    public int getFlags() {
        return flags;
    }
    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }
    @Override
    public void setLimits(
            int rangeStart,
            int rangeEnd,
            int countMin,
            int countMax,
            int sizeLimit) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.countMin = countMin;
        this.countMax = countMax;
        this.sizeLimit = sizeLimit;
    }
    /**
     * Sets or clears the given bits without touching the others: with flags 3, setFlagBit(2,
     * false) leaves 1, and setFlagBit(4, true) then gives 5.
     */
    public void setFlagBit(int flag, boolean set) {
        if (set)
            flags |= flag;
        else
            flags &= ~flag;
    }
    public void setAgeFilter(AgeFilter ageFilter) {
        this.ageFilter = ageFilter;
    }
    public void setDataType(JunkRequest.EM_JUNK_DATA_TYPE dataType) {
        this.dataType = dataType;
    }
    @Override
    public void onDelete(String filePath, long mt) {
        // With no listener, no deletion is reported or logged.
        if (owner.eventListener != null) {
            // A zero time sends event 3 with the path; any other time instead builds a detail
            // string from the parent folder relative to the external root, the file name, the data
            // type ordinal and the sign id.
            if(mt == 0) {
                owner.eventListener.onEvent(3, 0, 0, filePath);
                NLog.d("Delete File", filePath);
            }
            else {
                // Files under DCIM/.thumbnails produce no detail.
                if (filePath.contains("DCIM/.thumbnails"))
                    return;
                File file = new File(filePath);
                String upload = file.getParent().replace(ParallelScanTask.externalRoot, "");
                String detail;
                // Without full-name permission only the extension is kept: for photo.jpg the dot
                // sits at index 5, giving .jpg; a name with no dot gives an empty string.
                if (StorageHelper.isFullNameAllowed()) {
                    detail = file.getName();
                } else {
                    int lastIndexOf = file.getName().lastIndexOf(".");
                    if (lastIndexOf != -1) {
                        detail = file.getName().substring(lastIndexOf);
                    } else {
                        detail = "";
                    }
                }
                detail = "deletedetail="+upload+"&name="+detail+"&t="+dataType.ordinal()+"&sign=" + Integer.toString(signId);
            }
        }
    }
    /**
     * Stores the caller's list itself, so later changes to it show through getSecondaryPaths.
     */
    public void setSecondaryPaths(List<String> values) {
        this.secondaryPaths = values;
    }
    @Override
    public int getSubFlags() {
        return subFlags;
    }
    public void setSignId(int signId) {
        this.signId = signId;
    }
    public void setSubFlagBit(int flag, boolean set) {
        if (set)
            subFlags |= flag;
        else
            subFlags &= ~flag;
    }
    /**
     * Stores the caller's list itself, as setSecondaryPaths does.
     */
    public void setPrimaryPaths(List<String> values) {
        this.primaryPaths = values;
    }
    @Override
    public boolean shouldClean(String file, long mt) {
        // Without an age filter, or when its maximum age is -1, every file passes regardless of
        // mt.
        if (ageFilter != null) {
            long age = ageFilter.getMaxAge();
            if (age != -1) {
                // mt is compared in seconds: with a maximum age of 86400 and mt 100000 seconds
                // before now, the gap exceeds the age and the filter's accept decides; a gap of
                // 3600 returns false. Math.abs treats times in the future the same way.
                long now = System.currentTimeMillis() / 1000;
                if (Math.abs(now - mt) > age) {
                    return this.ageFilter.accept(file);
                }
                return false;
            }
        }
        return true;
    }
    @Override
    public int getCleanType() {
        return cleanType;
    }
    /**
     * Appends rather than replaces, so repeated calls accumulate and duplicates are kept.
     */
    public void addExtraIncludes(List<String> values) {
        extraIncludes.addAll(values);
    }

    @Override
    public List<String> getSecondaryPaths() {
        return secondaryPaths;
    }

    public void addExtraExcludes(List<String> values) {
        extraExcludes.addAll(values);
    }
    @Override
    public List<String> getPrimaryPaths() {
        return primaryPaths;
    }
    @Override
    public List<String> getExtraIncludes() {
        return extraIncludes;
    }
    @Override
    public List<String> getExtraExcludes() {
        return extraExcludes;
    }
}
