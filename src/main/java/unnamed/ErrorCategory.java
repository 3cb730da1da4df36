/*
 * Playback error categories, of which UNAVAILABLE is the only one.
 */
package unnamed;

public enum ErrorCategory {
    UNAVAILABLE
}
