package space.meter.scan;

import java.util.Collection;

import space.meter.DataNode;
import space.meter.ScanGroup;
import space.meter.TransferOptions;

/**
 * A scanner of app caches by rules: set up with engines (one a storage root), started, handed
 * targets, then run.
 */
public interface JunkScanner {

    int scan(long maxTimeout, boolean blockRead, TransferOptions options);

    void stop();

    void setConfig(DataNode group);

    boolean setLanguage(String language);

    boolean startScan(Collection<ScanTarget> targets, ScanGroup group, boolean flag, boolean notSimplified);

    boolean start(boolean strictMode);

    boolean setEngines(String[] engines);
}
