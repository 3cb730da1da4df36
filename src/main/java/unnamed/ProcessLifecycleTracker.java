/*
 * Plain mutable state for process lifecycle dispatch: counts of resumed and started activities,
 * flags for a sent pause and stop, and the registry field.
 */
package unnamed;

public class ProcessLifecycleTracker {
    public final androidx.lifecycle.a registry = new androidx.lifecycle.a();
    public int resumedCounter;
    public int startedCounter;
    public boolean pauseSent;
    public boolean stopSent;
}
