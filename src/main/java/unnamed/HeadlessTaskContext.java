/*
 * Per-context timer listeners and active task ids, kept in copy-on-write sets so they can be
 * iterated while other code adds to them.
 */
package unnamed;

import com.facebook.react.modules.core.JavaTimerManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HeadlessTaskContext {
    public final CopyOnWriteArraySet<JavaTimerManager> listeners = new CopyOnWriteArraySet<>();
    public final Set<Integer> activeTasks = new CopyOnWriteArraySet<>();
}
