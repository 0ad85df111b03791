/*
 * Supplies comparators for sorting FileInfo lists by name, size, date or type. Each one extends
 * FileComparator, which first separates folders from files according to mFileFirst and only
 * compares two folders or two files with the specific rule. getComparator picks the comparator for
 * the current sort method, which starts as date. Because mFileFirst is read at compare time,
 * setFileFirst affects comparators already handed out.
 */
package com.ralsadex.filemanager.data.bizz;

import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.utils.StringUtils;

import java.util.Comparator;
import java.util.HashMap;

public class FileSortManager {

    /**
     * One comparator per sort method, filled in the constructor from the field initializers above.
     */
    private HashMap<SortMethod, Comparator> mComparatorList;

    public enum SortMethod {name, size, date, type}

    private boolean mFileFirst;

    public FileSortManager() {
        mComparatorList = new HashMap<>();
        mComparatorList.put(SortMethod.name, cmpName);
        mComparatorList.put(SortMethod.size, cmpSize);
        mComparatorList.put(SortMethod.date, cmpDate);
        mComparatorList.put(SortMethod.type, cmpType);
    }

    private Comparator cmpName = new FileComparator() {
        @Override
        public int doCompare(FileInfo object1, FileInfo object2) {
            return object1.getName().compareToIgnoreCase(object2.getName());
        }
    };

    /**
     * Larger sizes sort first, with equal sizes ordered by name; for example, sizes 300 and 100
     * give 100 minus 300, which is negative, so the 300-byte file comes first.
     */
    private Comparator cmpSize = new FileComparator() {
        @Override
        public int doCompare(FileInfo object1, FileInfo object2) {

            return object1.getSize() == object2.getSize() ? object1
                    .getName().compareToIgnoreCase(object2.getName())
                    : longToCompareInt(object2.getSize() - object1.getSize());
        }
    };

    /**
     * Newer modification times sort first, with equal times ordered by name, using the same
     * subtraction as the size comparator.
     */
    private Comparator cmpDate = new FileComparator() {
        @Override
        public int doCompare(FileInfo object1, FileInfo object2) {
            return object1.getLastModifiedTime() == object2
                    .getLastModifiedTime() ? object1.getName()
                    .compareToIgnoreCase(object2.getName()) : longToCompareInt(object2
                    .getLastModifiedTime() - object1.getLastModifiedTime());
        }
    };

    /**
     * FileComparator only calls this for two folders or two files, so folders are ordered by name
     * while files are ordered by extension, then by the name without extension.
     */
    private Comparator cmpType = new FileComparator() {
        @Override
        public int doCompare(FileInfo object1, FileInfo object2) {
            int result;
            if (object1.isDir()) {
                result = object1.getName().compareToIgnoreCase(object2.getName());
            } else {
                // not folder ,sort by ext;
                result = StringUtils.getExtFromFilename(object1.getName())
                        .compareToIgnoreCase(
                                StringUtils.getExtFromFilename(object2.getName())
                        );
                if (result == 0)
                    // if ext is same, sort by name;
                    result = StringUtils.getNameFromFilename(object1.getName())
                            .compareToIgnoreCase(
                                    StringUtils.getNameFromFilename(
                                            object2.getName()));
            }
            return result;
        }
    };

    /**
     * For a folder and a file, mFileFirst true puts the file first; the default false puts folders
     * first.
     */
    private abstract class FileComparator implements Comparator<FileInfo> {
        @Override
        public int compare(FileInfo object1, FileInfo object2) {
            int result = 1;
            if (object1.isDir() == object2.isDir()) {
                result = doCompare(object1, object2);
            } else {
                if (mFileFirst) {
                    result = object1.isDir() ? 1 : -1;
                } else {
                    result = object1.isDir() ? -1 : 1;
                }
            }
            return result;
        }

        protected abstract int doCompare(FileInfo object1, FileInfo object2);
    }

    public void setSortMethod(SortMethod sortMethod) {
        this.mSort = sortMethod;
    }

    public SortMethod getSortMethod() {
        return mSort;
    }

    public void setFileFirst(boolean fileFirst) {
        this.mFileFirst = fileFirst;
    }

    private SortMethod mSort = SortMethod.date;

    public Comparator getComparator() {
        return mComparatorList.get(mSort);
    }

    /**
     * Reduces a long difference to -1, 0 or 1, so a large difference cannot overflow or change
     * sign when turned into an int.
     */
    private int longToCompareInt(long result) {
        return result > 0 ? 1 : result < 0 ? -1 : 0;
    }
}
