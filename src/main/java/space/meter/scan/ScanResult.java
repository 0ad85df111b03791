package space.meter.scan;

import java.util.LinkedList;

import space.meter.ScanEntry;

/**
 * What a cache scan found for one target: the found entries (items), those left for later, and
 * the rule database's answer.
 */
public class ScanResult {
    public int count;
    public int resultCode;
    public int resultType;
    public LinkedList<ScanEntry> items;
    public LinkedList<ScanEntry> pendingItems;
}
