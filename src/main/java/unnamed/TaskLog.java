/*
 * Writes scheduler lines at FINE as group, message and task, and formats durations in ms or µs.
 */
package unnamed;

import java.util.logging.Level;

public class TaskLog {
    public static void log(ScheduledTask task, TaskGroup group, String message) {
        TaskScheduler.logger.log(Level.FINE, group.name + " " + message + ": " + task);
    }

    public static String formatDuration(long nanos) {
        // Integer division truncates: 1,500,000 ns gives "1 ms" and 999,999 ns gives "999 µs".
        return nanos >= 1_000_000L ? nanos / 1_000_000L + " ms" : nanos / 1_000L + " µs";
    }
}
