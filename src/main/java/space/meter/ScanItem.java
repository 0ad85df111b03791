package space.meter;

import space.meter.scan.ScanResult;
import space.meter.scan.ScanTarget;

/**
 * One app in a cache scan: the target, its query data (extra, a RouteData), and what was found.
 */
public class ScanItem {
    public ScanTarget target;
    public String language;
    public ScanResult result;
    public Object extra;
    public int state;
    public int level;
    public int code;
    public int stage;
    public boolean ignored;
    public boolean matched;
    public boolean verified;
    public boolean filtered;
    public boolean primaryFlag;
    public boolean secondaryFlag;
}
