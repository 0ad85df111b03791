package space.meter;

import space.cloud.query.EntryDescription;

/**
 * The answer of a folder query: the folder, relative to the storage root, and what the rules say
 * of it. status 0 is an answered entry.
 */
public class FileEntry {
    public String path;
    public String name;
    public String route;
    public String key;
    public String language;
    public int status;
    public TaskInfo info;
    public Result result;

    /**
     * The verdict: type 1 a leftover of the packages in info, 2 a folder to keep; its description.
     */
    public static class Result {
        public int type;
        public EntryDescription description;
    }
}
