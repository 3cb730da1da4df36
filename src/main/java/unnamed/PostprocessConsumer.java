/*
 * process applies processing to the reference's value and passes the result, with its status,
 * downstream. markRunningIfDirty lets a flush begin only when there is dirty input and no flush is
 * running. It sets running in that case, and nothing shown here clears it again.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

/** Applies processing to the latest reference it holds and hands the result downstream; DispatchRunnable kind 10 flushes it. */
public class PostprocessConsumer {
    public CloseableRef sourceRef;
    public int status;
    public boolean dirty;
    public boolean running;
    public final Producer producer;
    public final Function<Object, Object> processing;
    public final BiConsumer<Object, Integer> downstream;

    public PostprocessConsumer(Executor executor, Function<Object, Object> processing, BiConsumer<Object, Integer> downstream) {
        producer = new Producer(executor);
        this.processing = processing;
        this.downstream = downstream;
    }

    public void process(CloseableRef ref, int status) {
        // Runs synchronously on the caller's thread, so the result reaches downstream before
        // process returns.
        downstream.accept(processing.apply(ref.value), status);
    }

    public boolean markRunningIfDirty() {
        if (dirty && !running) {
            running = true;
            return true;
        }
        return false;
    }

    public static class Producer {
        public final Executor executor;

        Producer(Executor executor) {
            this.executor = executor;
        }
    }
}
