// Stand-in for AndroidX Lifecycle's registry: called members only, plain behaviour.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

import unnamed.LifecycleEvent;

public class a {
    public final List<LifecycleEvent> handled = new ArrayList<>();

    public void d(LifecycleEvent event) {
        handled.add(event);
    }
}
