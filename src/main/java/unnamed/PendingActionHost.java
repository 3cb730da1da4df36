/*
 * Holds actions to run later. executePendingActions copies and clears the list before running
 * anything, so actions added during the run wait for the next call.
 */
package unnamed;

import java.util.ArrayList;

public class PendingActionHost {
    public final ArrayList<Runnable> pendingActions = new ArrayList<>();

    public void executePendingActions(boolean allowStateLoss) {
        ArrayList<Runnable> actions = new ArrayList<>(pendingActions);
        pendingActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }
}
