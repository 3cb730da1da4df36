package unnamed;

/** A call's outcome that is a failure, holding what it threw. */
public class FailureResult {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
