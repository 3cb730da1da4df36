/*
 * Holds one runnable that is waiting to run, or null.
 */
package unnamed;

public class PendingTaskHolder {
    public Runnable pendingRunnable;
}
