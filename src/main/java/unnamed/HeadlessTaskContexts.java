/*
 * Hands out one HeadlessTaskContext per context object, creating it on first request. The map's
 * keys are weak, so an entry can go once nothing else refers to its context. Access is
 * synchronized.
 */
package unnamed;

import java.util.Map;
import java.util.WeakHashMap;

public class HeadlessTaskContexts {
    private static final Map<Object, HeadlessTaskContext> contexts = new WeakHashMap<>();

    public static synchronized HeadlessTaskContext forContext(Object context) {
        return contexts.computeIfAbsent(context, c -> new HeadlessTaskContext());
    }
}
