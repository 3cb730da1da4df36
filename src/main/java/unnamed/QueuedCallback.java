/*
 * One-method callback that takes nothing and returns nothing; the caller decides when invoke runs.
 */
package unnamed;

public interface QueuedCallback {
    void invoke();
}
