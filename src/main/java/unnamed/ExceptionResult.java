/*
 * Wraps a caught exception as a failure value that can be passed on.
 */
package unnamed;

public class ExceptionResult {
    public final Exception exception;

    public ExceptionResult(Exception exception) {
        this.exception = exception;
    }
}
