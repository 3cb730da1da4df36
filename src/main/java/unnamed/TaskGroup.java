/*
 * Names a group of scheduled tasks; TaskLog starts each log line with this name.
 */
package unnamed;

public class TaskGroup {
    public final String name;

    public TaskGroup(String name) {
        this.name = name;
    }
}
