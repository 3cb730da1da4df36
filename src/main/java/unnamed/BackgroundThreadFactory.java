package unnamed;

import java.util.concurrent.ThreadFactory;

/** Threads that run their task at background priority. */
public class BackgroundThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable task) {
        return new Thread(new DispatchRunnable2(this, task));
    }
}
