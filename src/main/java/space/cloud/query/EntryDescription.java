package space.cloud.query;

/**
 * The words a rule gives to a folder.
 */
public class EntryDescription {
    public String label;
}
