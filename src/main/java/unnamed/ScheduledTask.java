/*
 * Pairs a unit of work with its TaskGroup; TaskLog prints the group's name.
 */
package unnamed;

public class ScheduledTask {
    public final TaskGroup group;
    public final Runnable work;

    public ScheduledTask(TaskGroup group, Runnable work) {
        this.group = group;
        this.work = work;
    }
}
