package space.meter;

/**
 * One rule of an app's cache, as the rule database gives it, and once found, where: type 1 a
 * folder and 2 "tag//regex" folders below a tag, 3 and 4 the same for files, 5 and 6 left for
 * later, 7 and 8 coded forms of 3 and 4.
 */
public class ScanEntry implements Cloneable {
    public String id;
    public int type;
    public String pattern;
    public int flags;
    public int signature;
    public int category;
    public int level;
    public int queryCode;
    public int entryType;
    public Detail detail;
    public boolean found;
    public boolean indexed;
    public String path;
    public String[] files;

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * What the rule says of what it finds: its words, and how to clean it (delete type 0 empties
     * the folder, 1 deletes it; files older than cleanTime days, 0 all).
     */
    public static class Detail {
        public String description;
        public int deleteType;
        public int cleanTime;
        public boolean expired;
        public boolean deleted;
        public boolean failed;
    }
}
