/*
 * Holds a failure result, written through a synchronized setter so concurrent writes happen one at
 * a time.
 */
package unnamed;

public class ResultFuture {
    public ExceptionResult failure;

    public synchronized void setFailure(ExceptionResult result) {
        failure = result;
    }
}
