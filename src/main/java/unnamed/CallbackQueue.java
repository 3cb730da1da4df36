/*
 * Holds two QueuedCallback lists, incoming and processing, with a lock object beside them.
 */
package unnamed;

import java.util.ArrayList;

public class CallbackQueue {
    public final Object lock = new Object();
    public ArrayList<QueuedCallback> incoming = new ArrayList<>();
    public ArrayList<QueuedCallback> processing = new ArrayList<>();
}
