/*
 * Kind 2 stores second as the token of the RecreateLifecycleCallbacks held in first. Kind 3
 * unregisters the RecreateLifecycleCallbacks in second from the Application in first.
 */
package unnamed;

import android.app.Application;

/** Runnable with two operands whose work is selected by kind, in DispatchRunnable's style. */
public final class BiDispatchRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;
    public final boolean flag;

    public BiDispatchRunnable(Object first, Object second, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Kinds other than 2 and 3 do nothing, and neither case reads flag.
        switch (kind) {
            case 2:
                ((RecreateLifecycleCallbacks) first).token = second;
                return;
            case 3:
                ((Application) first).unregisterActivityLifecycleCallbacks((RecreateLifecycleCallbacks) second);
                return;
        }
    }
}
