package unnamed;

/** Hands the response to the callback, failing the future with what the callback throws. */
public class DeliveryTask implements Runnable {
    public final ResultFuture future;
    public final ResponseCallback callback;
    public final Response response;

    public DeliveryTask(ResultFuture future, ResponseCallback callback, Response response) {
        this.future = future;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            callback.deliver(response);
        } catch (Exception e) {
            future.setFailure(new ExceptionResult(e));
        }
    }
}
