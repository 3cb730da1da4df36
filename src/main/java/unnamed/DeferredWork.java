/*
 * Callback for work that runs later through perform.
 */
package unnamed;

public interface DeferredWork {
    void perform();
}
