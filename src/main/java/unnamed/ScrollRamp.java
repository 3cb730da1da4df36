package unnamed;

/**
 * Ramp value over time: from 0 to 0.5 over rampUpDuration after startTime, then after stopTime
 * from stopValue to 1 over rampDownDuration. DispatchRunnable kind 0 eases it as 4v - 4v^2,
 * fastest at 0.5.
 */
public class ScrollRamp {
    public long startTime;
    public long stopTime = -1;
    public long deltaTime;
    public float stopValue;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public float targetVelocity;

    public float valueAt(long time) {
        if (stopTime < 0 || time < stopTime) {
            return 0.5f * Math.max(0f, Math.min(1f, (time - startTime) / (float) rampUpDuration));
        }
        return stopValue + (1f - stopValue) * Math.min(1f, (time - stopTime) / (float) rampDownDuration);
    }
}
