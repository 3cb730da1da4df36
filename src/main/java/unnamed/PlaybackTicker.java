/*
 * Callback run on each playback tick.
 */
package unnamed;

public interface PlaybackTicker {
    void tick();
}
