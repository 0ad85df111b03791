package space.meter;

/**
 * A route that a package names; type 0 is a route of its own.
 */
public class RouteRef {
    public int type;
    public String route;
}
