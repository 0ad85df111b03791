package space.meter;

import java.util.Collection;

/**
 * A query of folders: the folder names to look up.
 */
public interface TaskRequest {
    Collection<String> getDirectories();
}
