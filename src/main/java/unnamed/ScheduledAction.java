/*
 * Wraps a Runnable that runScheduled runs at most once: the flag starts true and is cleared just
 * before the action runs.
 */
package unnamed;

public class ScheduledAction {
    public boolean scheduled = true;
    public final Runnable action;

    public ScheduledAction(Runnable action) {
        this.action = action;
    }

    public static void runScheduled(ScheduledAction a) {
        if (a.scheduled) {
            a.scheduled = false;
            a.action.run();
        }
    }
}
