package space.meter.model.data.route;

/**
 * The query data of a package: its name.
 */
public class PackageSettings {
    public String packageName;
}
