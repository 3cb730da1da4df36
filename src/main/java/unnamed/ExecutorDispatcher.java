package unnamed;

import java.util.concurrent.Executor;

/**
 * Hands each response to the callback on the given executor; if the executor
 * rejects the task, the future is failed with the exception instead.
 */
public final class ExecutorDispatcher implements ResponseCallback {
    public final ResultFuture future;
    public final ResponseCallback callback;
    public final Executor executor;

    public ExecutorDispatcher(ResultFuture future, ResponseCallback callback, Executor executor) {
        this.future = future;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void deliver(Response response) {
        // If the executor rejects or throws on submit, the callback never sees this response and
        // the future is failed with the exception instead.
        try {
            executor.execute(new DeliveryTask(future, callback, response));
        } catch (Exception exception) {
            future.setFailure(new ExceptionResult(exception));
        }
    }

}
