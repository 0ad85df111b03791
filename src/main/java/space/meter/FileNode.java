package space.meter;

/**
 * A file that a query answer names (NodeInfo pairs it with its label).
 */
public class FileNode {
}
