package space.meter.model.data.cache;

import java.util.Collection;

import space.meter.ScanEntry;

/**
 * The query data of one target: the hex digest of its name, that digest's checksum (its key in a
 * query), and the rules the query found for it.
 */
public class RouteData {
    public String digestText;
    public long checksum;
    public boolean skipped;
    public boolean queued;
    public Collection<ScanEntry> entries;
}
