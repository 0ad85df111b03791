package space.engine.model;

/**
 * The content of an index file: its two header values and its entries.
 */
public class IndexData {
    public int primaryValue;
    public int secondaryValue;
    public int[] entries;
}
