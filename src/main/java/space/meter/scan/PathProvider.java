package space.meter.scan;

import java.util.ArrayList;

/**
 * The paths that an index holds for a target name.
 */
public interface PathProvider {
    ArrayList<String> getPaths(String name);
}
