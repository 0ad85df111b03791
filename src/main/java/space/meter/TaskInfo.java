package space.meter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What a rule says of a folder (its type, sub-folders and owner packages), and what a clean task
 * works on (its paths and operation).
 */
public class TaskInfo {
    public int type;
    public Collection<String> subPaths = new ArrayList<>();
    public List<String> packages = new ArrayList<>();
    public List<String> filePaths;
    public List<String> dirPaths;
    public List<String> contentUris;
    public int operation;
}
