package space.meter;

import java.util.Collection;

/**
 * The answer of a package query: its keys, its settings (a PackageSettings) and the routes it owns.
 */
public class PackageItem {
    public String key;
    public String subKey;
    public Object settings;
    public Info info = new Info();

    public static class Info {
        public int packageId;
        public Collection<RouteRef> routes;
    }
}
