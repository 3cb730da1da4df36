/*
 * Flag recording whether a frame is scheduled.
 */
package unnamed;

public class FrameScheduleState {
    public boolean scheduled;
}
