/*
 * Static slot shared across classes for an engine status string.
 */
package unnamed;

public class PlaybackStatus {
    public static String engineStatus;
}
