package space.meter;

/**
 * Validate an individual task instance.
 *
 */
public class TaskValidator {

    /**
     * A task is valid when it has at least one non-empty target list and
     * its operation is 2, 3 or 5.
     *
     * @param task task to check
     * @return true if the task is valid.
     */
    public static boolean isValidTask(TaskInfo task) {
        // Null lists count as empty. A null task throws NullPointerException here.
        boolean hasTarget =
                ((task.filePaths != null) && !task.filePaths.isEmpty())
                        || ((task.dirPaths != null) && !task.dirPaths
                        .isEmpty()) || ((task.contentUris != null) && !task.contentUris.isEmpty());
        return hasTarget
                && ((task.operation == 2)
                || (task.operation == 3) || (task.operation == 5));
    }
}
