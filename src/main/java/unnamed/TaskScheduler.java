/*
 * Keeps a FIFO queue of ScheduledTasks and the executor they run on, wrapped in Backend. nextTask
 * polls the head and returns null when the queue is empty. runTask runs a task's work on the
 * calling thread.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

/** Queued tasks that DispatchRunnable kind 12 drains on the backend's executor. */
public class TaskScheduler {
    /**
     * Shared static logger that TaskLog writes to, so its level decides whether task lines appear.
     */
    public static final Logger logger = Logger.getLogger(TaskScheduler.class.getName());
    public final ArrayDeque<ScheduledTask> queue = new ArrayDeque<>();
    public final Backend backend;

    public TaskScheduler(ThreadPoolExecutor executor) {
        backend = new Backend(executor);
    }

    public ScheduledTask nextTask() {
        return queue.poll();
    }

    /**
     * The scheduler argument is unused, and exceptions from the work propagate to the caller.
     */
    public static void runTask(TaskScheduler scheduler, ScheduledTask task) {
        task.work.run();
    }

    public static class Backend {
        public final ThreadPoolExecutor executor;

        Backend(ThreadPoolExecutor executor) {
            this.executor = executor;
        }
    }
}
