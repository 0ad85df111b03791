package space.meter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What a rule says of a folder (its type, sub-folders and owner packages), and what a clean task
 * works on (its paths and operation); a route rule's ids, types and lists.
 */
public class TaskInfo {
    public int type;
    public Collection<String> subPaths = new ArrayList<>();
    public List<String> packages = new ArrayList<>();
    public List<String> filePaths;
    public List<String> dirPaths;
    public List<String> contentUris;
    public int operation;
    public int routeId;
    public int resultType;
    public int clearType;
    public int fileType;
    public int mediaCleanType;
    public int debug;
    public int clearTime;
    public List<String> routes;
    public List<String> regPackages;
    public LangDesc langDesc;

    /**
     * A route's texts in one language.
     */
    public static class LangDesc {
        public String nameDesc;
        public String alertDesc;
        public String desc;
    }
}
