/*
 * Speech engine states; PlaybackService starts speaking at once only in READY.
 */
package unnamed;

public enum EngineState {
    PENDING, READY, NO_ENGINE
}
