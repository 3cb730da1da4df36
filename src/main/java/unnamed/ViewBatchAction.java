/*
 * Carries a surface id, an action code and a list of items. Execute handles only action 2,
 * removing each item view from its parent ViewGroup, and does nothing for any other code.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewBatchAction {
    public final int surfaceId;
    public final int action;
    public final ArrayList items;

    public ViewBatchAction(int surfaceId, int action, ArrayList items) {
        this.surfaceId = surfaceId;
        this.action = action;
        this.items = items;
    }

    public void execute() {
        if (action == 2) {
            for (Object item : items) {
                View view = (View) item;
                // Views that are already detached, or whose parent is not a ViewGroup, are
                // skipped; any item that is not a View fails the cast.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }
    }
}
