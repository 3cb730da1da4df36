/*
 * Cancels work, given the CancellationException that carries the reason.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface Cancellable {
    void cancel(CancellationException cause);
}
