/*
 * Frame callback kinds; TIMERS_EVENTS is the only one.
 */
package unnamed;

public enum FrameCallbackType {
    TIMERS_EVENTS
}
