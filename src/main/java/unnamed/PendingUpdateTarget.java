/*
 * Receives an update to dispatch, described by flags.
 */
package unnamed;

public interface PendingUpdateTarget {
    void dispatchUpdate(int flags);
}
