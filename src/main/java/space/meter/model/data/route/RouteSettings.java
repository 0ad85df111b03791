package space.meter.model.data.route;

import java.util.ArrayList;

/**
 * The query data of a folder: its name, hashed key and segment names, and the route rule's text.
 */
public class RouteSettings {
    public String dirName;
    public String key;
    public String names;
    public String route;
    public ArrayList<String> subRoutes;
    public String postfix;
}
